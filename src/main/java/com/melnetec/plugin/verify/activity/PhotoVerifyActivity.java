/*
 * Guides the user through photographing a bank card and then an identity card, reviewing each
 * shot, and uploading both to a server. A single curSteps counter drives the flow: steps 0 and 2
 * show the live camera, and steps 1 and 3 show the captured bitmap for review. The bottom buttons,
 * the picture callback and onResume all branch on that counter. The camera is opened and closed
 * through the CameraManager singleton, in step with the surface callbacks and with pause and
 * resume. The upload runs on a worker thread in submitPhoto, which reports back through
 * updateHandler on the main thread to either finish or show a failure dialog.
 */
package com.melnetec.plugin.verify.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnetec.plugin.verify.utils.VerifyConstants;
import com.melnetec.plugin.verify.utils.ImageUtils;
import com.melnetec.plugin.verify.utils.CameraManager;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.verify.views.UploadProgressView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Implements SurfaceHolder.Callback so the camera preview is started once the drawing surface
 * exists rather than directly from onCreate.
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class PhotoVerifyActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    // Message codes handled by updateHandler. submitPhoto sends SUBMIT_SUCCESS after launching the
    // success screen, and SUBMIT_FAILED with a message string in msg.obj.
    private static final int SUBMIT_SUCCESS = 0;
    private static final int SUBMIT_FAILED = 1;

    // 创建的上下文
    Context context;

    // 拍照的结果
    ImageView photoView;
    // Wrapper around photoView; shown and hidden together with it, so it is visible in the review
    // steps 1 and 3.
    LinearLayout photoContainer;
    // 拍照和保存的点击按钮
    Button primaryButton;
    // 重拍和返回点击按钮
    Button secondaryButton;
    // 摄像头点击按钮
    ImageButton flipButton;
    // 提交中的显示动画
    LinearLayout progressLayout;
    // Progress bar inside progressLayout. The upload loop feeds it a fraction from 0 to 1, and a
    // failed submit resets it to 0.
    UploadProgressView uploadProgress;
    // 摄像头界面
    SurfaceView surfaceView;
    // Holder of surfaceView, passed to CameraManager.openCamera as the preview target.
    private SurfaceHolder holder;
    // True between surfaceCreated and surfaceDestroyed; onResume and surfaceCreated read it to
    // decide whether the camera can be opened now or must wait for the surface.
    private boolean hasSurface;

    // Decoded, rotated and cropped result of the step 1 shot; the step 3 upload requires this and
    // identityCardBitmap to be present and not recycled.
    Bitmap bankCardBitmap;
    // Result of the step 3 shot; retake, exit and a successful upload recycle it.
    Bitmap identityCardBitmap;
    // 屏幕宽度
    int screenWidth;
    // 屏幕高度
    int screenHeight;
    // 标题和照片显示的区域
    RelativeLayout topLayout;
    // Its measured height plus topLayout's is subtracted from the screen height to find the room
    // left for the review image.
    LinearLayout bottomLayout;
    // 生命周期
    Bundle savedState = null;
    // 更新handler
    updateHandler updateHandler = null;

    // 默认后置摄像头 0 是后置，1是前置
    int cameraPosition = 0;
    // 当前的拍照步骤
    int curSteps = 0;
    // 是否可以关闭
    boolean canClose = true;
    // 摄像头的个数
    int cameraCount = 0;
    // 是否可以向右点击
    boolean canClickRight = true;
    // 返回按钮
    Button backButton;

    // Reads the caller's extras, measures the screen, wires every button to the step-driven
    // handlers, registers for surface callbacks and opens at step 0 with the bank-card capture
    // view; the camera itself is opened later, from surfaceCreated.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "rz_photo_verfy_activity"));
        // 初始化摄像头
        CameraManager.init(getApplication());

        context = this;
        // 初始化获取参数
        Intent intent = getIntent();
        // Missing extras leave these fields null, and StringBuffer.append then writes the text
        // null into the request body.
        if (intent != null) {
            merchantId = intent.getStringExtra("merchantId");
            userId = intent.getStringExtra("userId");
            accountNo = intent.getStringExtra("accountNo");
            from = intent.getStringExtra("from");
        }
        // 初始化更新Handler
        updateHandler = new updateHandler(this);
        // 初始化摄像头的个数
        cameraCount = 0;
        // With zero cameras, startPreview and stopPreview do nothing; with fewer than two,
        // flipping is disabled below.
        cameraCount = Camera.getNumberOfCameras();
        Log.d("ouou", "cameraCount:" + cameraCount);

        // Display size in pixels; the preview surface and the review image are both sized to the
        // full screen width.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;

        backButton = (Button) findViewById(ResourceUtils
                .getId(this, "back"));

        // The on-screen back button and the hardware back key both go through backBtnPressed.
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                backBtnPressed();
            }
        });
        // 初始化控件
        primaryButton = (Button) findViewById(ResourceUtils
                .getId(this, "takepicture"));
        // The right button drives forward moves (take photo, save, take photo, upload); the left
        // one drives retake, and both dispatch on curSteps.
        primaryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rightBottomButtonClick();
            }
        });
        secondaryButton = (Button) findViewById(ResourceUtils
                .getId(this, "exit"));
        secondaryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                leftBottomButtonClick();
            }
        });
        photoContainer = (LinearLayout) findViewById(ResourceUtils
                .getId(this, "im_father"));
        photoView = (ImageView) findViewById(ResourceUtils
                .getId(this, "im_picture"));
        topLayout = (RelativeLayout) findViewById(ResourceUtils
                .getId(this, "toplayout"));
        bottomLayout = (LinearLayout) findViewById(ResourceUtils
                .getId(this, "bottomlayout"));
        flipButton = (ImageButton) findViewById(ResourceUtils
                .getId(this, "fliplens"));
        flipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeCamera();
            }
        });
        // A single camera cannot be flipped, so the flip button stops reacting.
        if (cameraCount < 2) {
            flipButton.setClickable(false);
        }

        surfaceView = (SurfaceView) findViewById(ResourceUtils
                .getId(this, "surfaceView"));
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        // Push-buffer surfaces are required for camera preview on older platform levels; later
        // levels set the type themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);

        progressLayout = (LinearLayout) findViewById(ResourceUtils
                .getId(this, "progress_view"));
        uploadProgress = (UploadProgressView) findViewById(ResourceUtils
                .getId(this, "progress_bar"));

        // 设置默认是拍摄银行卡信息
        photoView.setVisibility(View.GONE);
        photoContainer.setVisibility(View.GONE);
        // Starts at step 0, showing the bank-card capture view and its tip dialog.
        changeToPhotoBankCardView();
        // The surface does not exist yet; surfaceCreated will set this and open the camera.
        hasSurface = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released whenever the activity leaves the foreground; onResume reopens it
        // if a capture step is active.
        CameraManager.get().closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("ouou", "onResume():" + hasSurface);
        // 只有处于拍摄步骤时才恢复预览
        if (curSteps == 0 || curSteps == 2) {
            // With a surface already alive the camera is reopened at once; otherwise the callback
            // is registered again so surfaceCreated opens it when the surface appears. Review
            // steps 1 and 3 keep the camera closed.
            if (hasSurface) {
                startPreview();
            } else {
                holder.addCallback(this);
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    /**
     * 摄像头--关闭预览的
     */
    public void stopPreview() {
        // Closes the camera outright, not just the preview, so every restart goes through
        // openCamera in startPreview.
        if (cameraCount != 0) {
            CameraManager.get().closeCamera();
        }
    }

    /**
     * 摄像头--点击切换摄像头的
     */
    public void changeCamera() {
        // Acts only in capture steps 0 and 2. It walks the camera list, and on the first camera
        // whose facing matches the branch for the current cameraPosition it closes the camera,
        // toggles cameraPosition between 0 and 1, and reopens; if no camera matches, nothing
        // changes.
        Logger.log("ouou", "切换摄像头curSteps:" + curSteps);
        if (curSteps == 0 || curSteps == 2) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                Log.d("ouou", "cameraInfo.facing:" + cameraInfo.facing);
                if (cameraPosition == 1) { // 前置转后置
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        stopPreview();
                        cameraPosition = 0;
                        startPreview();
                        return;
                    }
                } else { // 后置转前置
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        stopPreview();
                        cameraPosition = 1;
                        startPreview();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 摄像头--开始预览的
     */
    private void startPreview() {
        // With no camera, nothing is opened and the screen stays without a preview.
        if (cameraCount == 0) {
        } else {
            // With one camera, position 1 is never used, so an earlier choice of 1 is reset to 0.
            if (cameraCount < 2) {
                cameraPosition = 0;
            }
            Log.d("ouou", "initCamera()");
            // An open failure returns quietly without a preview; the take-photo branches check
            // CameraManager for a camera before calling takePicture.
            try {
                CameraManager.get().openCamera(holder, cameraPosition);
            } catch (IOException ioe) {
                return;
            } catch (RuntimeException re) {
                return;
            }
            // add camera add view 获取宽高值 不区分方向
            Point point = CameraManager.get().getPreviewSize();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            // Both branches make the surface taller than it is wide whatever the reported
            // orientation. For example, on a 1080-pixel-wide screen, a 1280x720 preview gives rate
            // 1.78 and height 1920, and a 720x1280 preview gives rate 0.5625 and height 1080 /
            // 0.5625 = 1920.
            float rate = (float) point.x / point.y;
            Log.d("ouou", "initCamera---rate:" + rate);
            if (rate > 1) {
                layoutParams.width = screenWidth;
                layoutParams.height = (int) (rate * screenWidth);
            } else {
                layoutParams.width = screenWidth;
                layoutParams.height = (int) (screenWidth / rate);
            }

            // 监听获取照片信息
            CameraManager.get().startPreview();
        }
    }

    /**
     * 摄像头-- Activity 生命周期---栈顶的activity切换的时候 后台运行结束后
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    // surfaceCreated 生命周期
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera on the first surface creation after a destroy; the flag keeps a
        // repeated callback from opening it twice.
        Logger.log("ouou", "surfaceCreated----hasSurfaces:" + hasSurface);
        if (!hasSurface) {
            hasSurface = true;
            startPreview();

        }
    }

    // surfaceWindowDestroy 生命周期
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Marks the surface as gone, so the next onResume waits for surfaceCreated instead of
        // opening the camera at once.
        hasSurface = false;
    }

    /**
     * 用来接受回调之后的图片资源
     *
     */
    static final class MyPictureCallback implements Camera.PictureCallback {
        /**
         * Static nested class holding the activity explicitly; it reads and writes the activity's
         * step, camera position, bitmaps and click lock directly.
         */
        final PhotoVerifyActivity activity;

        MyPictureCallback(PhotoVerifyActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs when the camera delivers the JPEG bytes. The step was already advanced to 1 or 3
         * before takePicture, so the switch picks which bitmap field is filled; steps 0 and 2 do
         * nothing.
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // The shot is taken, so the camera is closed before the slow decoding starts.
                activity.stopPreview();
                Matrix m = new Matrix();
                // Uses the camera resolution, not the byte count. Below 640*480 = 307200 pixels
                // the JPEG is decoded at full size, for example 320x240 = 76800. Larger captures,
                // such as 1920x1080 = 2073600, go through ImageUtils.decodeBitmap with the bounds
                // 1200 and 1500.
                long dataSize = CameraManager.get().getCameraResolution().x
                        * CameraManager.get().getCameraResolution().y;
                switch (activity.curSteps) {
                    case 0:
                        break;
                    case 1:// 第一次点击的时候
                    {
                        // 点击拍照按钮之后的时候
                        if (dataSize < 640 * 480) {
                            Logger.log("ouou", "不压缩");
                            activity.bankCardBitmap = BitmapFactory
                                    .decodeByteArray(data, 0, data.length);
                        } else {
                            Logger.log("ouou", "压缩");
                            activity.bankCardBitmap = ImageUtils.decodeBitmap(data, 1200,
                                    1500);
                        }
                        // The front camera (position 1) is rotated 270 degrees with 10 pixels
                        // trimmed from the left edge, and the back camera 90 degrees with 10
                        // pixels trimmed from the right. For example, a 1200x900 bitmap from the
                        // back camera takes the source columns 0 to 1189 and becomes 900x1190
                        // after the rotation.
                        Matrix matrix = new Matrix();
                        if (activity.cameraPosition == 1) {
                            matrix.setRotate(270);
                            activity.bankCardBitmap = Bitmap.createBitmap(
                                    activity.bankCardBitmap, 10, 0,
                                    activity.bankCardBitmap.getWidth() - 10,
                                    activity.bankCardBitmap.getHeight(), matrix,
                                    true);
                        } else {
                            matrix.setRotate(90);
                            activity.bankCardBitmap = Bitmap.createBitmap(
                                    activity.bankCardBitmap, 0, 0,
                                    activity.bankCardBitmap.getWidth() - 10,
                                    activity.bankCardBitmap.getHeight(), matrix,
                                    true);
                        }
                        Logger.log("ouou", "bankCardBitmap---bitmap.getWidth():"
                                + activity.bankCardBitmap.getWidth() + "  "
                                + activity.bankCardBitmap.getHeight());
                        // Switches the screen to the review layout for step 1 with the new bitmap.
                        activity.changeToPhotoWatchView(activity.bankCardBitmap);
                        break;
                    }

                    // Same decode, rotate and trim as case 1, but the result goes to
                    // identityCardBitmap and the review is shown for step 3.
                    case 3:// 第二次点击的时候
                        if (dataSize < 640 * 480) {
                            Logger.log("ouou", "不压缩");
                            activity.identityCardBitmap = BitmapFactory
                                    .decodeByteArray(data, 0, data.length);
                        } else {
                            Logger.log("ouou", "压缩");
                            activity.identityCardBitmap = ImageUtils.decodeBitmap(data,
                                    1200, 1500);
                        }
                        Matrix matrix1 = new Matrix();
                        if (activity.cameraPosition == 1) {
                            matrix1.setRotate(270);
                            activity.identityCardBitmap = Bitmap
                                    .createBitmap(activity.identityCardBitmap,
                                            10, 0, activity.identityCardBitmap
                                            .getWidth() - 10,
                                            activity.identityCardBitmap
                                                    .getHeight(), matrix1,
                                            true);
                        } else {
                            matrix1.setRotate(90);
                            activity.identityCardBitmap = Bitmap
                                    .createBitmap(activity.identityCardBitmap,
                                            0, 0, activity.identityCardBitmap
                                            .getWidth() - 10,
                                            activity.identityCardBitmap
                                                    .getHeight(), matrix1,
                                            true);
                        }

                        Log.d("ouou",
                                "identityCardBitmap.getWidth():"
                                        + activity.identityCardBitmap.getWidth()
                                        + "   "
                                        + activity.identityCardBitmap
                                        .getHeight());

                        activity.changeToPhotoWatchView(activity.identityCardBitmap);
                        break;
                }

            } catch (Exception e) {
                // Any decode or bitmap failure leaves curSteps at 1 or 3; only the click lock is
                // released, so the buttons react again.
                e.printStackTrace();
                activity.canClickRight = true;
                return;
            }
            // The right button is unlocked only once the bitmap is in place, so a tap during
            // decoding cannot advance past the review step.
            activity.canClickRight = true;
        }
    }

    /**
     * 更改拍摄的时候的View
     */
    public void changeToPhotoBankCardView() {
        // The flag is set only from the dialog's click listener, so the tip reappears on every
        // return to this view until the user taps it.
        if (!bankCardTipShown) {
            CommonUtils.showTipDialog(this,
                    ResourceUtils.getString(this, "rz_tips_phpto_title"),
                    ResourceUtils.getString(this, "rz_tips_phpto_tips1"), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bankCardTipShown = true;
                        }
                    }, false, "", true, "", "", "",
                    ResourceUtils.getDrawableId(this, "rz_image_photo1"));
        }

        // Capture layout: live preview and flip button shown, review image and the left button
        // hidden, and the right button labelled for taking a photo.
        photoView.setVisibility(View.GONE);
        photoContainer.setVisibility(View.GONE);
        flipButton.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.GONE);
        primaryButton.setText(ResourceUtils.getString(this,
                "rz_btn_take_photo"));
    }

    // Set once the matching tip dialog has been acknowledged; never reset, so each tip is
    // confirmed at most once per activity instance.
    boolean bankCardTipShown;
    boolean identityCardTipShown;

    // Same as changeToPhotoBankCardView, with the second tip text and image for the identity-card
    // step.
    public void changeToPhotoIdentityCardView() {
        if (!identityCardTipShown) {
            CommonUtils.showTipDialog(this,
                    ResourceUtils.getString(this, "rz_tips_phpto_title"),
                    ResourceUtils.getString(this, "rz_tips_phpto_tips2"), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            identityCardTipShown = true;
                        }
                    }, false, "", true, "", "", "",
                    ResourceUtils.getDrawableId(this, "rz_image_photo2"));
        }
        photoContainer.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        flipButton.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.GONE);
        primaryButton.setText(ResourceUtils.getString(this,
                "rz_btn_take_photo"));
    }

    // Combined measured height of the top and bottom bars, recomputed on each review.
    int bottomBarHeight;

    // 显示保存图片的视图变化
    public void changeToPhotoWatchView(Bitmap result) {
        // Flipping is meaningless while reviewing because the camera is closed at the end of this
        // method.
        flipButton.setVisibility(View.INVISIBLE);

        // Only the review steps change labels: step 1 offers save and recapture, and step 3 offers
        // upload and recapture. Steps 0 and 2 keep the current labels.
        switch (curSteps) {
            case 0:
                break;
            case 1:
                primaryButton.setText(this.getResources().getString(
                        ResourceUtils.getStringId(this, "rz_btn_save")));
                secondaryButton.setText(ResourceUtils.getString(this,
                        "rz_btn_recapture"));
                secondaryButton.setVisibility(View.VISIBLE);
                break;

            case 2:
                break;
            case 3:
                primaryButton.setText(ResourceUtils.getString(this,
                        "rz_upload"));
                secondaryButton.setText(ResourceUtils.getString(this,
                        "rz_btn_recapture"));
                secondaryButton.setVisibility(View.VISIBLE);
                break;
        }

        photoView.setVisibility(View.VISIBLE);
        photoContainer.setVisibility(View.VISIBLE);

        // Measured heights are valid only after a layout pass, which has happened by the time a
        // picture is taken.
        bottomBarHeight = bottomLayout.getMeasuredHeight()
                + topLayout.getMeasuredHeight();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoView
                .getLayoutParams();
        // An image wider than the screen or taller than the space between the bars is shrunk into
        // that whole area with CENTER_INSIDE.
        if (result.getWidth() > screenWidth
                || result.getHeight() > (screenHeight - bottomBarHeight)) {
            Logger.log("ouou", "图片大");
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            layoutParams.height = screenHeight - bottomBarHeight;
            layoutParams.width = screenWidth;

        } else {
            Logger.log("ouou", "图片小");
            // Smaller images are stretched to the full screen width with their aspect ratio kept.
            // For example, with a 1080x1920 screen and bars of 300, a 600x400 image gives rate 1.5
            // and height 1620, which exactly fills the 1620 available.
            float rate = (float) result.getWidth() / result.getHeight();
            if (rate > 1) {
                layoutParams.width = (int) (screenWidth);
                layoutParams.height = (int) (rate * screenWidth);
            } else {
                layoutParams.width = (int) (screenWidth);
                layoutParams.height = (int) (screenWidth / rate);
            }
            // Caps the height at the space between the bars. For example, a 600x300 image would
            // need 2160 and is held to 1620, leaving FIT_CENTER to letterbox it.
            if (layoutParams.height > screenHeight - bottomBarHeight) {
                layoutParams.height = screenHeight - bottomBarHeight;
                layoutParams.width = (int) screenWidth;
            }
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setLayoutParams(layoutParams);
        }

        if (result != null) {
            photoView.setImageBitmap(result);
        }

        // Keeps the camera closed while the user reviews the shot.
        stopPreview();
    }

    /**
     * 返回按钮点击后的时候
     */
    public void leftBottomButtonClick() {
        // Releases the click lock, since every branch either leaves the screen or returns to a
        // capture step.
        canClickRight = true;
        // 共享一个左边的button
        switch (curSteps) {
            // In capture steps 0 and 2 the left button exits; in review steps 1 and 3 it discards
            // the shot and returns to the matching capture step.
            case 0:
                finish();
                break;
            case 1:// 重拍
                curSteps = 0;
                Logger.log("ouou", "重拍1");
                // The discarded shot is recycled and nulled, so the step 3 upload check sees it as
                // missing until it is retaken.
                if (bankCardBitmap != null && !bankCardBitmap.isRecycled()) {
                    bankCardBitmap.recycle();
                    bankCardBitmap = null;
                }
                // 更改view
                changeToPhotoBankCardView();
                // 开始预览
                startPreview();
                break;

            case 2:
                finish();
                break;
            case 3:// 重拍
                // Retaking the identity card keeps the bank-card shot from step 1.
                curSteps = 2;
                // 图片回收
                if (identityCardBitmap != null && !identityCardBitmap.isRecycled()) {
                    identityCardBitmap.recycle();
                    identityCardBitmap = null;
                }
                changeToPhotoIdentityCardView();
                // 开始预览
                startPreview();
                break;
        }
    }

    /**
     * 设置该界面是否可以关闭
     *
     * @param canClose
     */
    final void setCanClosed(boolean canClose) {
        // false locks the screen during the upload by showing the progress overlay and making all
        // four buttons unclickable; true undoes both.
        this.canClose = canClose;
        progressLayout.setVisibility(canClose ? View.GONE : View.VISIBLE);
        setButtonClickableState();
    }

    /**
     * 设置是否可以进行点击
     */

    public void setButtonClickableState() {
        backButton.setClickable(canClose);
        secondaryButton.setClickable(canClose);
        primaryButton.setClickable(canClose);
        flipButton.setClickable(canClose);
    }

    /**
     * 键盘响应
     */
    // 判断是否回到退出这个界面
    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rules as the on-screen back button.
        backBtnPressed();
    }

    // Does nothing while an upload is running (canClose false). In the identity-card steps 2 and 3
    // it asks for confirmation before discarding both shots; in steps 0 and 1 it exits straight
    // away.
    final void backBtnPressed() {
        if (canClose) {
            // 如果处于白拍摄岗位，弹出提示确认
            if (curSteps > 1) {
                // 弹出确认框xx
                CommonUtils.showConfirmDialog(this,
                        ResourceUtils.getString(context, "rz_dialog_photo_quit_title"),
                        ResourceUtils.getString(context, "rz_dialog_quit_photo_tips"),
                        ResourceUtils.getString(this, "rz_dialog_photo_think_again"),
                        ResourceUtils.getString(this, "rz_dialog_photo_confirm_quit"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 强制退出的时候--关闭摄像头
                                stopPreview();
                                // Frees both bitmaps before leaving, since the activity holds the
                                // only reference shown here.
                                recycleBitmap();
                                finish();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
            } else {
                // Steps 0 and 1 have at most the bank-card shot, so the activity exits without
                // asking.
                recycleBitmap();
                finish();
            }
        }
    }

    /**
     * 回收bitmap
     */
    public void recycleBitmap() {
        // Each field is nulled after recycling, so later null checks treat it as missing.
        if (bankCardBitmap != null && !bankCardBitmap.isRecycled()) {
            bankCardBitmap.recycle();
            bankCardBitmap = null;
        }

        if (identityCardBitmap != null && !identityCardBitmap.isRecycled()) {
            identityCardBitmap.recycle();
            identityCardBitmap = null;
        }
    }

    // 第二个btn点击的时候
    public void rightBottomButtonClick() {
        switch (curSteps) {
            case 0: // 点击拍照按钮的时候
                Logger.log("ouou", "curSteps==0");
                Logger.log("ouou", "isCanClickRight:" + canClickRight);
                // 回调数据之前不可以点击
                if (canClickRight && CameraManager.get().getCamera() != null) {
                    // The step is advanced before takePicture so MyPictureCallback sees 1 and
                    // fills bankCardBitmap; canClickRight stays false until the callback finishes,
                    // so extra taps are dropped.
                    curSteps = 1;
                    canClickRight = false;
                    CameraManager.get().getCamera()
                            .takePicture(null, null, new MyPictureCallback(this));
                }
                break;
            case 1:
                // 点击保存结果之后，开始预览
                if (canClickRight) {
                    // Saving the bank-card shot moves to identity-card capture and reopens the
                    // camera, which was closed during review.
                    curSteps = 2;
                    // With more than one camera the identity-card step starts on position 1, which
                    // startPreview opens through CameraManager.
                    if (cameraCount > 1) {
                        // 如果有两个摄像头，默认打开前置摄像头
                        cameraPosition = 1;
                    }
                    // 开始预览
                    startPreview();
                    // 改变步骤
                    changeToPhotoIdentityCardView();
                }
                break;
            case 2:// 点击拍照之后，
                if (canClickRight && CameraManager.get().getCamera() != null) {
                    // Same as step 0, but the callback sees 3 and fills identityCardBitmap.
                    curSteps = 3;
                    canClickRight = false;
                    CameraManager.get().getCamera()
                            .takePicture(null, null, new MyPictureCallback(this));
                }
                break;
            case 3:// 点击保存--上传之后
                Logger.log("ouou", "33isCanClickRight:" + canClickRight);
                if (canClickRight) {
                    // If either shot was lost, the user is told and the whole flow restarts from
                    // the bank-card capture at step 0.
                    if (bankCardBitmap == null || bankCardBitmap.isRecycled()
                            || identityCardBitmap == null
                            || identityCardBitmap.isRecycled()) {
                        CommonUtils.showMessage(this, ResourceUtils.getString(this,
                                "rz_tips_error_photo_not_save"));
                        curSteps = 0;
                        // 点击之后，开始预览
                        changeToPhotoBankCardView();
                        // 开始预览
                        startPreview();
                    } else {
                        // 用来保存数据显示的views
                        setCanClosed(false);
                        // The network upload runs off the main thread; it reports back only
                        // through updateHandler, which unlocks or closes the screen.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 提交信息---文字信息和图片信息
                                submitPhoto();
                            }
                        }).start();
                    }
                }
                break;
        }
    }

    /**
     * 提交的时候网络访问失败，展示的提示框
     */
    final void submitFailed(String failedMsg) {
        // Called on the main thread from updateHandler; dismissing the alert unlocks the screen so
        // the user can retry or leave.
        CommonUtils.showAlertDialog(context, failedMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setCanClosed(true);
            }
        });
    }

    // Copied from the launching intent's extras in onCreate and sent as text fields of the upload;
    // from also picks the audit type and is passed on to the success screen.
    String merchantId;
    String userId;
    String accountNo;
    String from;
    /**
     * 网络请求数据:分别把两部分的进行分别传递
     */
    final void submitPhoto() {
        Logger.log("Submit", "Enter submit");
        // The server base comes from VerifyConstants.getCurrUrl, so this screen posts to whichever
        // environment that returns.
        String path = VerifyConstants.getCurrUrl() + "/upload/photoCommit";
        StringBuffer sb = new StringBuffer();
        // 提交图片信息
        byte[] bankCardPic = ImageUtils.bitmapToBytes(bankCardBitmap, 100);
        Logger.log("Photo", "byte array size:" + bankCardPic.length);
        String bankPic = "";
        if (bankCardPic != null) {
            bankPic = Base64.encodeToString(bankCardPic, 1);
        } else {
            Log.d("mirel", "pic is null");
        }

        Logger.log("Photo", "bankPic size:" + bankPic.length());

        byte[] identityCardPic = ImageUtils.bitmapToBytes(identityCardBitmap, 100);
        Logger.log("ouou", "bankPic.length:" + bankCardPic.length + "   " + identityCardPic.length);
        String identityPic = "";
        if (identityCardPic != null) {
            identityPic = Base64.encodeToString(identityCardPic, 1);
        } else {
            Logger.log("mirel", "pic is null");
        }
        Logger.log("ouou", "accountNo:" + accountNo);
        // Body is form-urlencoded. The two image fields carry Base64 output, percent-encoded
        // with URLEncoder.
        sb.append("merchantId=");
        sb.append(merchantId);
        sb.append("&userId=");
        sb.append(userId);
        sb.append("&accountNo=");
        sb.append(accountNo);
        sb.append("&photoAuditType=");
        // Callers launched with from set to fastPay or bindedPay request the LIMIT_OPT audit;
        // every other value, including null, requests IDCARD_BANKCARD.
        if ("fastPay".equals(from) || "bindedPay".equals(from)) {
            sb.append("LIMIT_OPT");
        } else {
            sb.append("IDCARD_BANKCARD");
        }
        sb.append("&photoDataBankCardAndIDCard=");
        sb.append(URLEncoder.encode(bankPic));
        sb.append("&photoDataHeadPhotoAndIDCard=");
        sb.append(URLEncoder.encode(identityPic));

        Logger.log("Photo", "sb.toString=" + sb.toString());
        Logger.log("Photo", "bankPic encoded:" + URLEncoder.encode(bankPic));
        URL url;
        try {
            // Any exception from here on, whether network, JSON or cast, falls through to the
            // catch below and reports a generic busy message.
            url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            // 设置不使用缓存
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.connect();
            // Progress is bytes written over total body bytes. For example, a 2500-byte body gives
            // 1024/2500 = 0.41, then 2048/2500 = 0.82, then 1.0 after the last 452 bytes.
            int bytesWritten = 0;
            byte[] buffer = new byte[1024];
            int totalBytes = sb.toString().getBytes().length;
            int bytesRead = 0;
            DataOutputStream output = new DataOutputStream(
                    connection.getOutputStream());
            ByteArrayInputStream input = new ByteArrayInputStream(sb.toString()
                    .getBytes());
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
                bytesWritten += bytesRead;
                Logger.log("current", "-----" + bytesWritten);
                Logger.log("Current Progress:", "-----"
                        + ((float) bytesWritten / (float) totalBytes));
                uploadProgress.setProgress((float) bytesWritten
                        / (float) totalBytes);
            }
            input.close();
            output.flush();
            output.close();

            Logger.log("Response Code:", "-----" + connection.getResponseCode());
            Logger.log("Response Message:", "-----"
                    + connection.getResponseMessage());

            // HttpURLConnection throws an IOException here for error status codes, so those
            // responses also end in the catch below.
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line = "";
            StringBuilder builder = new StringBuilder();
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
            in.close();
            // JSONObject.get throws when a key is missing, and the String casts throw if a value
            // has another type; both land in the catch.
            JSONObject data = new JSONObject(builder.toString());
            String respMsg = (String) data.get("respMsg");
            String respCode = (String) data.get("respCode");
            String status = (String) data.get("status");
            Logger.log("respMsg:", "-----" + respMsg);
            Logger.log("respCode:", "-----" + respCode);
            Logger.log("status:", "-----" + status);

            // Success needs HTTP 200, respCode "00" or "0", and status "00"; any other combination
            // is reported as a failure with the server's respMsg.
            if (connection.getResponseCode() == 200
                    && ("00".equals(respCode) || "0".equals(respCode))
                    && "00".equals(status)) {
                // The success screen is started before this activity finishes, so the user lands
                // on it directly.
                Intent intent = new Intent(context,
                        PostSuccessActivity.class);
                intent.putExtra("title",
                        ResourceUtils.getString(context, "rz_title_validate"));
                intent.putExtra(
                        "message",
                        ResourceUtils.getString(context, "rz_post_data_success"));
                intent.putExtra(
                        "sub_message",
                        ResourceUtils.getString(context, "rz_notify_result")
                                + ResourceUtils.getString(context,
                                "rz_tips_melnetec_phone_num"));
                intent.putExtra("from", from);
                startActivity(intent);
                // The handler then recycles both bitmaps and finishes this screen on the main
                // thread.
                updateHandler.sendEmptyMessage(SUBMIT_SUCCESS);
            } else {
                Logger.log("PHOTO", "upload failed");
                // The server's own respMsg becomes the text of the failure dialog.
                Message msg = Message.obtain(updateHandler, SUBMIT_FAILED,
                        respMsg);
                updateHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Network errors, error status codes and unreadable replies all show the same
            // rz_service_busy text.
            Message msg = Message.obtain(updateHandler, SUBMIT_FAILED,
                    ResourceUtils.getString(context, "rz_service_busy"));
            updateHandler.sendMessage(msg);
        }
    }

    /**
     * 回掉的handler
     *
     */
    static class updateHandler extends Handler {
        final PhotoVerifyActivity activity;

        /**
         * The no-argument Handler constructor binds to the looper of the creating thread; it is
         * built in onCreate, so messages are handled on the main thread.
         */
        updateHandler(PhotoVerifyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log("updateHandler", "---------");
            switch (msg.what) {
                case SUBMIT_SUCCESS:
                    // Recycled, but the fields are not cleared. The activity finishes right after,
                    // so the photo view lets go of its bitmap first.
                    activity.photoView.setImageBitmap(null);
                    if (activity.bankCardBitmap != null) {
                        activity.bankCardBitmap.recycle();
                    }
                    if (activity.identityCardBitmap != null) {
                        activity.identityCardBitmap.recycle();
                    }
                    activity.finish();
                    break;
                case SUBMIT_FAILED:
                    // Shows the failure dialog, which unlocks the screen when dismissed, and
                    // clears the progress bar for the next attempt.
                    activity.submitFailed((String) msg.obj);
                    activity.uploadProgress.setProgress(0);
                    break;
            }

        }
    }

}

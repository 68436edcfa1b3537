/*
 * A process-wide singleton, created by init and fetched by get, that owns at most one Camera at a
 * time. Callers open the camera on a surface and then start the preview; closing stops the preview
 * and releases the device. The preview and picture sizes are copied into Points when a camera
 * opens and are kept after it closes, so the picture just taken can still be sized.
 */
package com.melnetec.plugin.verify.utils;

import android.app.Application;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the one open camera of the photo screen: opens it on a surface, previews, and closes it. The sizes of the
 * last camera opened stay known after it is closed, for the picture it took.
 */
public final class CameraManager {
    /**
     * Null until init runs, so get returns null before then.
     */
    private static CameraManager sCameraManager;
    private Camera mCamera;
    private Point mPreviewSize;
    private Point mCameraResolution;

    private CameraManager() {
    }

    /**
     * Repeated calls keep the first instance.
     */
    public static void init(Application application) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    /**
     * Opens the camera (0 back, 1 front) in portrait on the holder's surface; a camera still open is closed first.
     */
    public void openCamera(SurfaceHolder holder, int cameraId) throws IOException {
        // Releasing the current camera first keeps at most one open; Camera.open throws while the
        // device is still held.
        closeCamera();
        Camera camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IOException("camera " + cameraId + " cannot be opened");
        }
        mCamera = camera;
        camera.setPreviewDisplay(holder);
        // Turns only the on-screen preview by 90 degrees for a portrait screen; the picture bytes
        // the camera delivers are not rotated by this call.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        mPreviewSize = new Point(parameters.getPreviewSize().width, parameters.getPreviewSize().height);
        mCameraResolution = new Point(parameters.getPictureSize().width, parameters.getPictureSize().height);
    }

    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    /**
     * A second call does nothing because mCamera is cleared, and the stored sizes are kept.
     */
    public void closeCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Point getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * The size of the pictures the camera takes.
     */
    public Point getCameraResolution() {
        return mCameraResolution;
    }
}

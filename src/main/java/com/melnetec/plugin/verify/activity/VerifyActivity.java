/*
 * Shows the verification ways carried in the AuthGate extra as a list and, when a row is tapped,
 * builds a model from that entry plus the PayGateModel extra and starts the flow or screen that
 * matches the entry's type and status. onCreate reads the extras, sets up the title, tip text,
 * guide link and ListView, and the inner ListAdapter reads mAuthGate.authWayInfos directly on
 * every call. From the second onResume on, the activity fetches the gate again, and only a reply
 * with status "00" replaces mAuthGate and notifies the adapter. Remit account data copied during
 * those refreshes into mAccountNo, mBankNo and mBankName later fills empty fields of the first
 * bank card when a type 10001 entry is chosen.
 */
package com.melnetec.plugin.verify.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetec.plugin.activity.WebAppActivity;

import com.melnetec.plugin.verify.model.AuthGate;
import com.melnetec.plugin.verify.model.AuthWayInfo;
import com.melnetec.plugin.model.BankInfor;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.verify.model.FastPayModel;
import com.melnetec.plugin.model.PayGateModel;
import com.melnetec.plugin.verify.model.RemitModel;
import com.melnetec.plugin.verify.model.TransferModel;
import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.verify.utils.CommonUtils;
import com.melnetec.plugin.verify.utils.FastPayFlow;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.verify.utils.RemitFlow;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.verify.utils.TransferFlow;
import com.melnetec.plugin.verify.utils.VerifyConstants;
import com.melnetec.plugin.views.UcfTitleView;

import java.util.ArrayList;

/**
 * mAuthGate, the three remit strings and the two flags are shared by onCreate, the adapter, the
 * row click handler and the refresh callback, so changing one of them affects what all of these
 * see.
 */
public class VerifyActivity extends BaseActivity{
    /**
     * Set to this activity at the start of onCreate, before any view lookup, dialog or adapter
     * uses it.
     */
    Context mContext;
    private ListView mListView;
    ListAdapter mAdapter;
    AuthGate mAuthGate;
    PayGateModel mPayGate;
    /**
     * Written only by the refresh in onResume, and only when mIsNeedCopyBankInfo is true, so they
     * stay null until a refresh has copied them; until then the card patch for type 10001 is
     * skipped.
     */
    String mAccountNo, mBankNo, mBankName;
    ResultReceiver mCallback;
    /**
     * Decided once in onCreate: true when the type 10002 entry received at launch has an empty
     * remitAccountNo, meaning remit account details may arrive only through a later refresh.
     */
    boolean mIsNeedCopyBankInfo;
    private boolean mIsNeedRefresh = false; // 是否需要刷新认证方式列表，第一次进入页面不需要刷新

    /**
     * Finishes without setting a result; the title bar's left button calls this.
     */
    final void backBtnPressed() {
        VerifyActivity.this.finish();
    }

    /**
     * Guards the adapter and click listener setup: with a null gate, a null list or an empty list,
     * the ListView gets neither and stays empty.
     */
    private boolean isMethodAvaliable() {
        return mAuthGate != null && mAuthGate.authWayInfos != null
                && mAuthGate.authWayInfos.size() != 0;
    }

    /**
     * Shared by the row tap and the info icon of a type 10004 entry whose isAvailable is "0"; the
     * dialog offers the supported-bank page under the current base URL and a dismiss button.
     */
    final void showFastPayDisableDialog() {
        CommonUtils.showDialog(mContext, null,
                ResourceUtils.getString(mContext, "rz_unsupport_fast_pay_verify2"),
                ResourceUtils.getString(mContext, "rz_support_bank_list"),
                VerifyConstants.getCurrUrl() + "/bankList_kj.html",
                ResourceUtils.getString(mContext, "rz_support_bank_list"),
                ResourceUtils.getString(mContext, "rz_btn_i_know"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Layout and view ids are resolved by name through ResourceUtils, so the layout must
        // define title, tip, guide and listView, or the lookups below return null and the calls on
        // them fail.
        setContentView(ResourceUtils.getLayoutId(mContext, "rz_verify_activity"));

        Intent intent = getIntent();
        mAuthGate = (AuthGate) intent.getSerializableExtra("authGate");
        mPayGate = (PayGateModel) intent.getSerializableExtra("payGate");
        // mCallback is passed on only to FastPayFlow.
        mCallback = intent.getParcelableExtra("key_receiver");

        // mAuthGate and its list must be non-null here, because the loop runs before
        // isMethodAvaliable is checked. If more than one type 10002 entry has extend info, the
        // last one decides the flag.
        for (AuthWayInfo info : mAuthGate.authWayInfos) {
            if ("10002".equals(info.authWayType) && info.extendAuthWayInfo != null) {
                mIsNeedCopyBankInfo = CommonUtils.isEmpty(info.extendAuthWayInfo.remitAccountNo);
            }
        }

        UcfTitleView titleView = (UcfTitleView) findViewById(ResourceUtils.getViewId(this, "title"));
        titleView.setTitle(ResourceUtils.getString(this, "rz_title_bank_ID_validate"));
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backBtnPressed();
            }
        });


        // The tip is taken from the layout text and rebuilt as a span so part of it can be
        // recolored.
        TextView tipView = (TextView) findViewById(ResourceUtils.getViewId(mContext, "tip"));
        String tip = tipView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(247, 65, 114));
        // Colors only the fourth character (index 3 up to 4, end exclusive); the tip text needs at
        // least four characters, or setSpan throws.
        builder.setSpan(redSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes any clickable spans in the tip react to taps.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setText(builder);

        TextView guideTextView = (TextView) findViewById(ResourceUtils.getViewId(mContext, "guide"));
        guideTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebAppActivity.class);
                // The guide page is built from the current base URL and then rewritten: the text
                // 8073 becomes 8091 and the segment mobilepay-common becomes mobilepay-p2p; any
                // other base URL is left as it is.
                String url = VerifyConstants.getCurrUrl();
                String target = url + "/process_rz.html";// 流程指引的地址
                if (target.contains("8073")) {
                    target = target.replace("8073", "8091");// 流程指引-改变端口号
                }
                target = target.replace("mobilepay-common", "mobilepay-p2p");
                Logger.debug("ouou", "流程指引：" + target);
                intent.putExtra("url", target);
                intent.putExtra("title", ResourceUtils.getString(mContext, "rz_title_process_guide"));
                startActivity(intent);
            }
        });

        mListView = (ListView) findViewById(ResourceUtils.getViewId(mContext, "listView"));
        // A transparent selector keeps tapped rows from showing the default highlight.
        mListView.setSelector(mContext.getResources().getDrawable(ResourceUtils.getColorId(mContext, "rz_transparent")));
        if (isMethodAvaliable()) {
            mAdapter = new ListAdapter();

            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes straight into authWayInfos, the same list that getItem
                    // reads, so row and entry stay matched as long as the list is only replaced
                    // together with notifyDataSetChanged.
                    AuthWayInfo info = mAuthGate.authWayInfos.get(position);
                    Logger.debug("ouou", "info.authWayType:" + info.authWayType);
                    if ("10001".equals(info.authWayType)) {
                        TransferModel model = new TransferModel();
                        // Both mPayGate.bankCards and the model's list must be non-null here,
                        // since addAll runs on both.
                        model.bankCards.addAll(mPayGate.bankCards);

                        model.realName = mPayGate.realName;
                        model.cardNo = mPayGate.cardNo;
                        model.mobileNo = mPayGate.mobileNo;
                        model.merchantId = mPayGate.merchantId;
                        model.userId = mPayGate.userId;
                        model.bankName = mPayGate.bankName;
                        model.bankNo = mPayGate.bankNo;
                        model.accountNo = mPayGate.accountNo;

                        // Type 10001 entries must carry extendAuthWayInfo; the transfer and
                        // receive fields come from it and the status comes from processStatus.
                        model.transferBankNo = info.extendAuthWayInfo.transferBankNo;
                        model.transferBankId = info.extendAuthWayInfo.transferBankCode;
                        model.transferBankName = info.extendAuthWayInfo.transferBankName;
                        model.transferStatus = info.processStatus;
                        model.transferAmount = info.extendAuthWayInfo.transferAmount;
                        model.receiveBankName = info.extendAuthWayInfo.receiveBankName;

                        model.receiveCompanyName = info.extendAuthWayInfo.receiveCompanyName;
                        model.receiveBankNo = info.extendAuthWayInfo.receiveBankNo;

                        // The first card is patched only after a refresh has copied remit account
                        // data, and each field is set only when it is empty. Example: a list with
                        // no cards gets one new BankInfor, and with mBankName "A" and mAccountNo
                        // "123" it receives bank name "A" and card number "123".
                        if (!CommonUtils.isEmpty(mAccountNo)) {
                            if(model.bankCards == null){
                                model.bankCards = new ArrayList<BankInfor>();
                            }
                            if (model.bankCards.size() == 0) {
                                model.bankCards.add(new BankInfor());
                            }

                            if (CommonUtils.isEmpty(model.bankCards.get(0).getBankName()) && !CommonUtils.isEmpty(mBankName)) {
                                model.bankCards.get(0).setBankName(mBankName);
                            }
                            if (CommonUtils.isEmpty(model.bankCards.get(0).getBankCode()) && !CommonUtils.isEmpty(mBankNo)) {
                                model.bankCards.get(0).setBankCode(mBankNo);
                            }
                            if (CommonUtils.isEmpty(model.bankCards.get(0).getCardNo())) {
                                model.bankCards.get(0).setCardNo(mAccountNo);
                            }
                        }

                        // Request code 11101 identifies the transfer flow; 11102 and 11103 below
                        // identify the remit and fast pay flows.
                        new TransferFlow(VerifyActivity.this, model, 11101).start();
                    } else if ("10002".equals(info.authWayType)) {
                        RemitModel model = new RemitModel();
                        model.userId = mPayGate.userId;
                        model.merchantId = mPayGate.merchantId;
                        model.realName = mPayGate.realName;
                        model.cardNo = mPayGate.cardNo;
                        model.days = info.extendAuthWayInfo.remitValidDays;
                        model.expireTime = info.extendAuthWayInfo.remitExpireTime;
                        model.times = info.extendAuthWayInfo.remitValidTimes;
                        model.remitStatus = info.processStatus;
                        model.accountNo = info.extendAuthWayInfo.remitAccountNo;
                        model.bankName = info.extendAuthWayInfo.remitBankName;
                        model.bankNo = info.extendAuthWayInfo.remitBankNo;
                        model.bankCards.addAll(mPayGate.bankCards);


                        // For type 10002 the status picks the action: "04" offers to dial, "05"
                        // only informs, "33" or "31" opens the photo upload, "32" shows the
                        // submitted screen, and any other status, including null, starts
                        // RemitFlow.
                        if ("04".equals(info.processStatus)) {
                            CommonUtils.showDialog(mContext, ResourceUtils.getString(mContext, "rz_small_amount_over_times")
                                    + ResourceUtils.getString(mContext, "rz_tips_melnetec_phone_num"), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    // The number is read from the same string resource that is
                                    // shown in the message, so changing that resource changes
                                    // both.
                                    intent.setData(Uri.parse("tel:" + ResourceUtils.getString(VerifyActivity.this, "rz_tips_melnetec_phone_num")));
                                    startActivity(intent);
                                }
                            }, false, null);

                        } else if ("05".equals(info.processStatus)) {
                            CommonUtils.showDialog(mContext, ResourceUtils.getString(mContext, "rz_small_amount_delay"), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            }, false, null);
                        } else if ("33".equals(info.processStatus) || "31".equals(info.processStatus)) {
                            // 上传照片（首次：33；补充上传：31）
                            Intent intent = new Intent(mContext, UploadPhotoActivity.class);
                            intent.putExtra("userId", model.userId);
                            intent.putExtra("merchantId", model.merchantId);
                            intent.putExtra("accountNo", model.accountNo);
                            // Only status "33" counts as a first upload; "31" sends false.
                            intent.putExtra("isFirstUpload", "33".equals(info.processStatus) ? true : false);
                            startActivity(intent);
                        } else if ("32".equals(info.processStatus)) {
                            // 审核中
                            Intent intent = new Intent(mContext, PostSuccessActivity.class);
                            intent.putExtra("title", ResourceUtils.getString(mContext, "rz_title_validate"));
                            intent.putExtra("message", ResourceUtils.getString(mContext, "rz_post_data_success"));
                            intent.putExtra("sub_message", ResourceUtils.getString(mContext, "rz_notify_result") + ResourceUtils.getString(mContext, "rz_tips_melnetec_phone_num"));
                            startActivity(intent);
                        } else {
                            new RemitFlow(VerifyActivity.this, model, 11102).start();
                        }
                    } else if ("10003".equals(info.authWayType)) {

                    } else if ("10004".equals(info.authWayType)) {
                        // Only the exact string "0" blocks the fast pay flow; any other value,
                        // including null, builds the model and starts FastPayFlow.
                        if ("0".equals(info.extendAuthWayInfo.isAvailable)) {
                            showFastPayDisableDialog();
                        } else {
                            FastPayModel model = new FastPayModel();
                            model.bankCards.addAll(mPayGate.bankCards);
                            Log.v("fast pay binded card", "---------" + model.bankCards.size());

                            model.merchantId = mPayGate.merchantId;
                            model.userId = mPayGate.userId;
                            model.cardNo = mPayGate.cardNo;
                            model.realName = mPayGate.realName;
                            model.mobileNo = mPayGate.mobileNo;

                            model.fastPayStatus = info.processStatus;
                            model.isRecommend = info.isRecommend;
                            model.fastPayAccountNo = info.extendAuthWayInfo.fastPayAccountNo;
                            model.fastPayBankId = info.extendAuthWayInfo.fastPayBankId;
                            model.fastPayBankName = info.extendAuthWayInfo.fastPayBankName;
                            model.authWayExtendMsg = info.authWayExtendMsg;
                            model.isAvailable = info.extendAuthWayInfo.isAvailable;
                            model.isUnionPay = info.extendAuthWayInfo.isUnionPay;
                            // This is the only flow that gets the ResultReceiver from the
                            // launching Intent.
                            new FastPayFlow(VerifyActivity.this, model, 11103, mCallback).start();
                        }
                    }

                }
            });
        }
    }

    @SuppressLint("InflateParams")
    class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater; // LayoutInflater对象

        public ListAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mAuthGate.authWayInfos.size();
        }

        @Override
        public AuthWayInfo getItem(int position) {
            return mAuthGate.authWayInfos.get(position);
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // Views are found once per inflated row and kept in the tag; a recycled convertView
            // reuses them, so every field below has to be set on each bind.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(ResourceUtils.getLayoutId(mContext, "rz_verify_btn_layout"), null);
                holder = new ViewHolder();
                /** 得到各个控件的对象 */
                holder.nameView = (TextView) convertView.findViewById(ResourceUtils.getViewId(mContext, "name"));
                holder.stateView = (TextView) convertView.findViewById(ResourceUtils.getViewId(mContext, "state"));
                holder.iconView = (ImageView) convertView.findViewById(ResourceUtils.getViewId(mContext, "icon"));
                holder.stateIconView = (ImageView) convertView.findViewById(ResourceUtils.getViewId(mContext, "state_icon"));
                holder.extendIconView = (ImageView) convertView.findViewById(ResourceUtils.getViewId(mContext, "extendIcon"));
                convertView.setTag(holder); // 绑定ViewHolder对象
            } else {
                holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
            }

            // Both colors are set explicitly because a recycled row may still carry the color of
            // its previous entry.
            if ("0".equals(getItem(position).extendAuthWayInfo.isAvailable)) {
                holder.nameView.setTextColor(getResources().getColor(ResourceUtils.getColorId(mContext, "rz_gray3")));
            } else {
                holder.nameView.setTextColor(getResources().getColor(ResourceUtils.getColorId(mContext, "rz_black")));
            }

            holder.nameView.setText(getItem(position).authWayName);
            // The tip goes on a second line only when it is not empty. Example: description "X"
            // with tip "Y" shows "X\nY"; with an empty tip it shows just "X".
            holder.stateView.setText(getItem(position).authWayVerifyDesc
                    + (CommonUtils.isEmpty(getItem(position).authWayTips) ? "" : "\n" + getItem(position).authWayTips));

            // Types outside 10001 to 10004 get -1, and then iconView is left unchanged.
            if (getIconId(position) != -1) {
                holder.iconView.setImageResource(getIconId(position));
            }
            // The status icon is shown only when getStateIconId finds a drawable; otherwise it is
            // set to GONE so it takes no space.
            if (getStateIconId(position) != -1) {
                holder.stateIconView.setImageResource(getStateIconId(position));
                holder.stateIconView.setVisibility(View.VISIBLE);
            } else {
                holder.stateIconView.setVisibility(View.GONE);
            }
            // Only type 10004 rows show the extra icon. A new listener is attached on each bind
            // and captures the current position, so a recycled row never keeps an older row's
            // handler.
            if ("10004".equals(getItem(position).authWayType)) {
                holder.extendIconView.setImageResource(ResourceUtils.getDrawableId(mContext, "0".equals(getItem(position).extendAuthWayInfo
                        .isAvailable) ? "rz_info_disabled" : "rz_info"));
                holder.extendIconView.setVisibility(View.VISIBLE);
                holder.extendIconView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Uses the same "0" test as the row tap, so an unavailable entry shows the
                        // same dialog from both places.
                        if ("0".equals(getItem(position).extendAuthWayInfo.isAvailable)) {
                            showFastPayDisableDialog();
                        } else {
                            CommonUtils.showDialog(mContext, getItem(position).authWayExtendMsg, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, false, "");
                        }

                    }
                });
            } else {
                holder.extendIconView.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * The recommended flag is checked first and wins over any status. Example: a recommended
         * type 10002 entry with status "04" shows the recommend badge, not the frozen one. Returns
         * -1 when no rule matches.
         */
        private int getStateIconId(int position) {
            AuthWayInfo info = mAuthGate.authWayInfos.get(position);
            if ("1".equals(info.isRecommend)) {
                return ResourceUtils.getDrawableId(mContext, "0".equals(info.extendAuthWayInfo.isAvailable) ? "rz_verify_recommend_disabled"
                        : "rz_verify_recommend");
            } else if ("10001".equals(info.authWayType)) {
                /**
                 * 打款验证
                 */
                if ("02".equals(info.processStatus)) {
                    // 审核中
                    return ResourceUtils.getDrawableId(mContext, "rz_verify_verifying");
                }
            } else if ("10002".equals(mAuthGate.authWayInfos.get(position).authWayType)) {
                /**
                 * 小额汇款验证
                 */
                if ("31".equals(info.processStatus) || "33".equals(info.processStatus)) {
                    // Statuses "31", "33" and "22" use the same drawable as status "02" of type
                    // 10001.
                    return ResourceUtils.getDrawableId(mContext, "rz_verify_verifying");
                } else if ("32".equals(info.processStatus)) {
                    // 审核中
                    return ResourceUtils.getDrawableId(mContext, "rz_verify_checking");
                } else if ("04".equals(info.processStatus)) {
                    // 被冻结
                    return ResourceUtils.getDrawableId(mContext, "rz_verify_frozen");
                } else if ("05".equals(info.processStatus)) {
                    // 审核失败
                    return ResourceUtils.getDrawableId(mContext, "rz_verify_failed");
                } else if ("22".equals(info.processStatus)) {
                    return ResourceUtils.getDrawableId(mContext, "rz_verify_verifying");
                }
            }

            return -1;
        }

        /**
         * The fast pay icon has a disabled variant chosen by the same isAvailable "0" rule; every
         * other known type has a single icon.
         */
        private int getIconId(int position) {
            AuthWayInfo info = mAuthGate.authWayInfos.get(position);
            if ("10001".equals(info.authWayType)) {
                return ResourceUtils.getDrawableId(mContext, "rz_transfer_verify");
            } else if ("10002".equals(info.authWayType)) {
                return ResourceUtils.getDrawableId(mContext, "rz_small_photo_verify");
            } else if ("10003".equals(info.authWayType)) {
                return ResourceUtils.getDrawableId(mContext, "rz_unionpay_verify");
            } else if ("10004".equals(info.authWayType)) {
                return ResourceUtils.getDrawableId(mContext, "0".equals(info.extendAuthWayInfo.isAvailable) ? "rz_fast_pay_verify_disabled"
                        : "rz_fast_pay_verify");
            }
            return -1;
        }

        /**
         * Child views cached per row by getView.
         */
        class ViewHolder {
            TextView nameView;
            ImageView iconView;
            ImageView stateIconView;
            TextView stateView;
            ImageView extendIconView;
        }
    }

    /**
     * 从其他页面返回时重新获取认证方式列表
     */
    @Override
    protected void onResume() {
        // onResume runs right after onCreate too, so the first call only sets the flag and each
        // later return to this screen triggers a refresh. Without mPayGate no request is made.
        super.onResume();
        if (mPayGate != null) {
            if (!mIsNeedRefresh) {
                mIsNeedRefresh = true;
            } else {
                StringBuffer sb = new StringBuffer();
                // The query carries merchantId and userId appended as they are, without encoding.
                sb.append(VerifyConstants.getCurrUrl()).append("/auth/authGate").append("?");
                sb.append("merchantId=").append(mPayGate.merchantId);
                sb.append("&userId=").append(mPayGate.userId);
                postIgnorStatus(sb.toString(), true, new ModelCallback() {
                    @Override
                    public void onFailure(BaseModel model) {
                        closeProgressDialog();
                    }

                    @Override
                    public <T> void onModel(T model) {
                        // The progress dialog is closed first on both the success and the failure
                        // path.
                        closeProgressDialog();
                        // Only a "00" reply replaces the list that the adapter and the click
                        // handler read.
                        final AuthGate gate = (AuthGate) model;
                        String status = null;
                        if (gate != null) {
                            status = gate.getStatus();
                        }

                        if ("00".equals(status)) {
                            mAuthGate = gate;
                            // Remit account data is copied only when the launch-time flag is set
                            // and the entry's status is not "04"; if several entries match, the
                            // last one wins.
                            for (AuthWayInfo info : mAuthGate.authWayInfos) {
                                if ("10002".equals(info.authWayType) && info.extendAuthWayInfo != null && mIsNeedCopyBankInfo
                                        && !("04".equals(info.processStatus))) {
                                    mAccountNo = info.extendAuthWayInfo.remitAccountNo;
                                    mBankNo = info.extendAuthWayInfo.remitBankNo;
                                    mBankName = info.extendAuthWayInfo.remitBankName;
                                }
                            }
                            // The adapter exists only if the list at launch was non-empty; when it
                            // does, notifying it makes getView read the new mAuthGate.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if ("1000002".equals(status)) {
                            CommonUtils.showDialog(mContext, gate.getRespMsg(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    VerifyActivity.this.finish();
                                }
                            }, false, null);
                        } else {
                            // Any other status shows the server message and keeps the old list in
                            // place.
                            CommonUtils.showDialog(mContext, gate.getRespMsg(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    BaseModel model = new BaseModel();
                                    model.setRespCode(gate.getRespCode() + "");
                                    model.setRespMsg(gate.getRespMsg());
                                }
                            });
                        }
                    }
                }, AuthGate.class, true);

            }
        }
    }
}

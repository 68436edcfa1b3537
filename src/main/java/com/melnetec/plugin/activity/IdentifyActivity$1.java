package com.melnetec.plugin.activity;

import android.view.View;

class IdentifyActivity$1 implements View.OnClickListener {
    final IdentifyActivity mActivity;

    IdentifyActivity$1(IdentifyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.backBtnPressed();
    }
}

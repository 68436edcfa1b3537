package com.melnetec.plugin.activity;

import android.content.Intent;

import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.ResourceUtils;
import com.melnetec.plugin.views.ClickSpan;

class InputPasswdActivity$1 implements ClickSpan.onSpanClickListener {
    final InputPasswdActivity activity;

    InputPasswdActivity$1(InputPasswdActivity activity) {
        this.activity = activity;
    }

    public void onSpanClick() {
        Intent intent = new Intent(this.activity, WebAppActivity.class);
        intent.putExtra("url", Constants.getBaseUrl() + "/user_protocol.jsp");
        intent.putExtra("title", ResourceUtils.getString(this.activity, "up_title_user_protocol"));
        this.activity.startActivity(intent);
    }
}

package com.melnetec.plugin.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChooseBankActivity$CustomListAdapter$ViewHolder {
    final ChooseBankActivity$CustomListAdapter adapter;
    LinearLayout bankLimitLayout;
    TextView bankLimit;
    TextView bankName;
    ImageView bankLogo;

    ChooseBankActivity$CustomListAdapter$ViewHolder(ChooseBankActivity$CustomListAdapter adapter) {
        this.adapter = adapter;
    }
}

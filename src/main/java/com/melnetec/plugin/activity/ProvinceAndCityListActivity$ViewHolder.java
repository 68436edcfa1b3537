package com.melnetec.plugin.activity;

import android.widget.TextView;

class ProvinceAndCityListActivity$ViewHolder {
    TextView nameView;

    ProvinceAndCityListActivity$ViewHolder() {
    }
}

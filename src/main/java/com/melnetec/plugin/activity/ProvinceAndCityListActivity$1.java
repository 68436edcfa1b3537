package com.melnetec.plugin.activity;

import android.view.View;

class ProvinceAndCityListActivity$1 implements View.OnClickListener {
    final ProvinceAndCityListActivity activity;

    ProvinceAndCityListActivity$1(ProvinceAndCityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

package com.melnetec.plugin.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the branch list as the user types.
 */
class ProvinceAndCityListActivity$3 implements TextWatcher {
    final ProvinceAndCityListActivity activity;

    ProvinceAndCityListActivity$3(ProvinceAndCityListActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filterData(s.toString());
    }

    public void afterTextChanged(Editable s) {
    }
}

package com.melnetec.plugin.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.BranchBanks;

/**
 * Handles the branch query of a municipality (no City level): opens the Branch level with
 * request code 1 for the city the province stands for.
 */
class ProvinceAndCityListActivity$SortAdapter$2 extends ModelCallback {
    final ProvinceAndCityListActivity$SortAdapter adapter;

    ProvinceAndCityListActivity$SortAdapter$2(ProvinceAndCityListActivity$SortAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailure(BaseModel errorModel) {
        adapter.activity.closeProgressDialog();
    }

    @Override
    public <T> void onModel(T model) {
        adapter.activity.closeProgressDialog();
        BranchBanks branchBanks = (BranchBanks) model;
        adapter.activity.mBankNo = branchBanks.bankNo;
        adapter.activity.mBankName = branchBanks.bankName;
        Intent intent = new Intent(adapter.mContext, ProvinceAndCityListActivity.class);
        intent.putExtra("list", new Gson().toJson(branchBanks.branchBanks));
        intent.putExtra("type", "Branch");
        intent.putExtra("city_name", adapter.activity.mCityName);
        intent.putExtra("city_code", adapter.activity.mCityCode);
        intent.putExtra("province_name", adapter.activity.mProvinceName);
        intent.putExtra("province_code", adapter.activity.mProvinceCode);
        intent.putExtra("bank_no", adapter.activity.mBankNo);
        intent.putExtra("bank_name", adapter.activity.mBankName);
        adapter.activity.startActivityForResult(intent, 1);
    }
}

package com.melnetec.plugin.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.melnetec.plugin.callback.ModelCallback;
import com.melnetec.plugin.model.BaseModel;
import com.melnetec.plugin.model.BranchBanks;
import com.melnetec.plugin.model.SortModel;
import com.melnetec.plugin.utils.Logger;

/**
 * Handles the branch query sent from a City row. On success it opens a Branch level with request
 * code 1, which must equal BRANCH_REQUEST.
 */
class ProvinceAndCityListActivity$SortAdapter$1$1 extends ModelCallback {
   final ProvinceAndCityListActivity$SortAdapter$1 listener;
   private final int position;

   ProvinceAndCityListActivity$SortAdapter$1$1(final ProvinceAndCityListActivity$SortAdapter$1 clickListener, final int itemPosition) {
      listener = clickListener;
      position = itemPosition;
   }

   @Override
   public void onFailure(BaseModel errorModel) {
      // On failure only the progress dialog is dismissed, and the user stays on the city list.
      listener.adapter.activity.closeProgressDialog();
   }

   @Override
   public <T> void onModel(T model) {
      listener.adapter.activity.closeProgressDialog();
      BranchBanks branchBanks = (BranchBanks) model;
      Logger.log("debug", "banks.size" + branchBanks.branchBanks.size());
      Intent intent = new Intent(listener.adapter.mContext, ProvinceAndCityListActivity.class);
      // bankNo and bankName are kept on the activity so they return with the final branch result.
      listener.adapter.activity.mBankNo = branchBanks.bankNo;
      listener.adapter.activity.mBankName = branchBanks.bankName;
      intent.putExtra("list", (new Gson()).toJson(branchBanks.branchBanks));
      intent.putExtra("type", "Branch");
      // position indexes the adapter's current list when the response arrives, which may be a
      // filtered list.
      intent.putExtra("city_name", ((SortModel) listener.adapter.list.get(position)).getName());
      intent.putExtra("city_code", ((SortModel) listener.adapter.list.get(position)).getCode());
      intent.putExtra("province_name", listener.adapter.activity.mProvinceName);
      intent.putExtra("province_code", listener.adapter.activity.mProvinceCode);
      intent.putExtra("bank_no", listener.adapter.activity.mBankNo);
      intent.putExtra("bank_name", listener.adapter.activity.mBankName);
      listener.adapter.activity.startActivityForResult(intent, 1);
   }
}

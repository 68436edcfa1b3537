package com.melnetec.plugin.activity;

import android.content.Intent;
import android.view.View;

import com.melnetec.plugin.model.BranchBanks;
import com.melnetec.plugin.model.SortModel;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.Logger;

/**
 * Created for each bound row and holds that row's position. The action depends on the activity's
 * level.
 */
class ProvinceAndCityListActivity$SortAdapter$1 implements View.OnClickListener {
   final ProvinceAndCityListActivity$SortAdapter adapter;
   private final int position;

   ProvinceAndCityListActivity$SortAdapter$1(ProvinceAndCityListActivity$SortAdapter sortAdapter, final int itemPosition) {
      adapter = sortAdapter;
      position = itemPosition;
   }

   @Override
   public void onClick(View view) {
      if (adapter.activity.mType.equals("Province")) {
         adapter.activity.mProvinceName = ((SortModel)adapter.list.get(position)).getName();
         adapter.activity.mProvinceCode = ((SortModel)adapter.list.get(position)).getCode();
         // The first three provinces in database order are treated as municipalities. They skip
         // the City level, reuse the province name as the city name and go straight to the branch
         // lookup.
         if(position < 3 ){
             adapter.activity.mCityName = ((SortModel)adapter.list.get(position)).getName();
             adapter.DisplayBranchesForMunicipality();
             return;
         }
         Intent intent = new Intent(adapter.mContext, ProvinceAndCityListActivity.class);
         intent.putExtra("type", "City");
         intent.putExtra("province_code", adapter.activity.mProvinceCode);
         intent.putExtra("province_name", adapter.activity.mProvinceName);
         // bank_id and isRecognized are forwarded so the City level can run the branch query.
         intent.putExtra("bank_id", adapter.activity.mBankId);
         intent.putExtra("isRecognized", adapter.activity.mCardRecog);
         adapter.activity.startActivityForResult(intent, 0);
      } else if (adapter.activity.mType.equals("City")) {
         adapter.activity.mCityName = ((SortModel)adapter.list.get(position)).getName();
         adapter.activity.mCityCode = ((SortModel)adapter.list.get(position)).getCode();
         // Without a bank id the City level is the last step and returns only province and city.
         if (adapter.activity.mBankId != null) {
            // The bank id is sent as accountNo, along with the province code, the chosen city code
            // and the recognition flag.
            String branchesURL = Constants.getBaseUrl() + "/bank/queryBranchBanksInfo" + "?merchantId=001&accountNo=";
            StringBuffer url = new StringBuffer();
            url.append(branchesURL);
            url.append(adapter.activity.mBankId);
            url.append("&provinceCode=").append(adapter.activity.mProvinceCode);
            url.append("&cityCode=").append(((SortModel)adapter.list.get(position)).getCode());
            url.append("&isRecognized=").append(adapter.activity.mCardRecog);
            Logger.log("debug", "url->" + url.toString());
            adapter.activity.post(url.toString(), true, new ProvinceAndCityListActivity$SortAdapter$1$1(this, position), BranchBanks.class);
         } else {
            Intent intent = new Intent();
            intent.putExtra("city_name", adapter.activity.mCityName);
            intent.putExtra("city_code", adapter.activity.mCityCode);
            intent.putExtra("province_name", adapter.activity.mProvinceName);
            intent.putExtra("province_code", adapter.activity.mProvinceCode);
            // -1 is Activity.RESULT_OK, which the parent's onActivityResult requires before
            // passing the result on.
            adapter.activity.setResult(-1, intent);
            adapter.activity.finish();
         }
      } else if (adapter.activity.mType.equals("Branch")) {
         adapter.activity.mBranchName = ((SortModel)adapter.list.get(position)).getName();
         adapter.activity.mBranchCode = ((SortModel)adapter.list.get(position)).getCode();
         Intent intent = new Intent();
         // Returns the full set of nine extras that diliverData reads in the parent.
         intent.putExtra("branch_prefix", adapter.activity.mBranchNamePrefix);
         intent.putExtra("branch_name", adapter.activity.mBranchName);
         intent.putExtra("city_name", adapter.activity.mCityName);
         intent.putExtra("city_code", adapter.activity.mCityCode);
         intent.putExtra("province_name", adapter.activity.mProvinceName);
         intent.putExtra("province_code", adapter.activity.mProvinceCode);
         intent.putExtra("branch_code", adapter.activity.mBranchCode);
         intent.putExtra("bank_no", adapter.activity.mBankNo);
         intent.putExtra("bank_name", adapter.activity.mBankName);
         adapter.activity.setResult(-1, intent);
         adapter.activity.finish();
      }

   }
}

package com.melnetec.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melnetec.plugin.model.BranchBanks;
import com.melnetec.plugin.model.SortModel;
import com.melnetec.plugin.utils.Constants;
import com.melnetec.plugin.utils.Logger;
import com.melnetec.plugin.utils.ResourceUtils;

import java.util.List;

/**
 * Implements SectionIndexer only for getPositionForSection, which the sidebar uses. getSections
 * returns null.
 */
class ProvinceAndCityListActivity$SortAdapter extends BaseAdapter implements SectionIndexer {
   Context mContext;
   /**
    * Shares the activity's mData until updateListView swaps in a filtered list.
    */
   List list;
final ProvinceAndCityListActivity activity;
   public ProvinceAndCityListActivity$SortAdapter(final ProvinceAndCityListActivity listActivity, Context context, List dataList) {
      this.list = null;
      activity = listActivity;
      mContext = context;
      list = dataList;
   }

    /**
     * Municipalities have no City level, so a fixed city code comes from the province code: "13"
     * gives "1000", "17" gives "2900", and any other gives "1100". The rest matches a City row
     * click.
     */
    final void DisplayBranchesForMunicipality(){

                /* Fill in the city code based on the province code */

        if ("13".equals(activity.mProvinceCode)) {
            activity.mCityCode = "1000";
        } else if ("17".equals(activity.mProvinceCode)) {
            activity.mCityCode = "2900";
        } else {
            activity.mCityCode = "1100";
        }

        if (activity.mBankId != null) {
            String branchesURL = Constants.getBaseUrl() + "/bank/queryBranchBanksInfo" + "?merchantId=001&accountNo=";
            StringBuffer url = new StringBuffer();
            url.append(branchesURL);
            url.append(activity.mBankId);
            url.append("&provinceCode=").append(activity.mProvinceCode);
            url.append("&cityCode=").append(activity.mCityCode);
            url.append("&isRecognized=").append(activity.mCardRecog);
            Logger.log("debug", "url->" + url.toString());
            activity.post(url.toString(), true, new ProvinceAndCityListActivity$SortAdapter$2(this), BranchBanks.class);
        } else {
            Intent intent = new Intent();

            intent.putExtra("city_name", activity.mCityName);
            intent.putExtra("city_code", activity.mCityCode);
            intent.putExtra("province_name", activity.mProvinceName);
            intent.putExtra("province_code", activity.mProvinceCode);
            // -1 is Activity.RESULT_OK.
            activity.setResult(-1, intent);
            activity.finish();
        }
    }

   public void updateListView(List dataList) {
      list = dataList;
      this.notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return list.size();
   }

   @Override
   public Object getItem(int position) {
      return list.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ProvinceAndCityListActivity$ViewHolder viewHolder;
      if (convertView == null) {
         viewHolder = new ProvinceAndCityListActivity$ViewHolder();
         convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "up_list_item"), null);
         viewHolder.nameView = (TextView)convertView.findViewById(ResourceUtils.getId(mContext, "name"));
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (ProvinceAndCityListActivity$ViewHolder)convertView.getTag();
      }

      viewHolder.nameView.setText(((SortModel)list.get(position)).getName());
      // A new listener is attached on every bind, so a recycled view always clicks with its
      // current row's position.
      convertView.setOnClickListener(new ProvinceAndCityListActivity$SortAdapter$1(this, position));
      return convertView;
   }

   /**
    * Uses the same A–Z-or-"#" rule as setLetter on the trimmed text. An empty or blank string
    * throws.
    */
   private String getAlpha(String str) {
      String sortStr = str.trim().substring(0, 1).toUpperCase();
      return sortStr.matches("[A-Z]")?sortStr:"#";
   }

   @Override
   public Object[] getSections() {
      return null;
   }

   @Override
   public int getPositionForSection(int sectionIndex) {
      for(int i = 0; i < this.getCount(); ++i) {
         // Compares the first sort-letter character with sectionIndex, so callers pass the
         // letter's character code, for example 'B' = 66. It returns the first match, which
         // assumes rows are grouped by letter and every sortLetters value is set.
         if (((SortModel)list.get(i)).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {
            return i;
         }
      }

      return -1;
   }

   @Override
   public int getSectionForPosition(int position) {
      // Returns the character code of the row's sort letter, matching what getPositionForSection
      // expects.
      return ((SortModel)list.get(position)).getSortLetters().charAt(0);
   }
}

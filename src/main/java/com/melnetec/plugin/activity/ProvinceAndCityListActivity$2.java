package com.melnetec.plugin.activity;

import android.widget.ListView;

import com.melnetec.plugin.views.SideBar;

class ProvinceAndCityListActivity$2 implements SideBar.OnTouchingLetterChangedListener {
   final ProvinceAndCityListActivity activity;
   private final ListView val$listView;

   ProvinceAndCityListActivity$2(ProvinceAndCityListActivity listActivity, ListView listView) {
      activity = listActivity;
      val$listView = listView;
   }

   @Override
   public void onTouchingLetterChanged(String letter) {
      // The letter's character code is passed as the section. -1 means no entry starts with that
      // letter, so the list stays where it is.
      int position = activity.mSortAdapter.getPositionForSection(letter.charAt(0));
      if (position != -1) {
         val$listView.setSelection(position);
      }

   }
}

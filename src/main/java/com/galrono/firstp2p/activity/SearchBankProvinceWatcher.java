/*
 * Switches the bank-location province picker between search and browse modes as the query changes.
 * Non-empty text hides both headers and the letter side bar and runs a search. Cleared text
 * restores them, shows the full list, and hides the search result view.
 */
package com.galrono.firstp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galrono.firstp2p.util.StringUtil;

/**
 * 搜索输入文本变化监听器
 */
class SearchBankProvinceWatcher implements TextWatcher {

    final SearchBankLocationProvinceActivity activity;

    SearchBankProvinceWatcher(SearchBankLocationProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!StringUtil.isEmpty(s + "")) {
            activity.headerView.setVisibility(View.INVISIBLE);
            activity.subHeaderView.setVisibility(View.INVISIBLE);

            activity.search(s + "");
            // The side bar stays hidden while searching, since its letters index the full list
            // rather than the results.
            activity.sideBar.setVisibility(View.INVISIBLE);
            activity.setSearchMode(true);
        } else {
            activity.headerView.setVisibility(View.VISIBLE);
            activity.subHeaderView.setVisibility(View.VISIBLE);

            activity.showAllList();
            activity.sideBar.setVisibility(View.VISIBLE);
            // GONE takes the result view out of layout, while the headers were only made INVISIBLE
            // and keep their space.
            activity.searchResultView.setVisibility(View.GONE);
            activity.setSearchMode(false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

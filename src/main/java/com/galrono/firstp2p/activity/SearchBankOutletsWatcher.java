/*
 * Switches SearchBankOutletsActivity between search and browse modes as the query changes.
 * Non-empty text hides both headers and runs a search. Cleared text shows them again and restores
 * the full list.
 */
package com.galrono.firstp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galrono.firstp2p.util.StringUtil;

/**
 * 搜索输入文本变化监听器
 */
class SearchBankOutletsWatcher implements TextWatcher {

    final SearchBankOutletsActivity activity;

    SearchBankOutletsWatcher(SearchBankOutletsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!StringUtil.isEmpty(s + "")) {
            activity.headerView.setVisibility(View.INVISIBLE);
            activity.subHeaderView.setVisibility(View.INVISIBLE);

            activity.search(s + "");
            activity.setSearchMode(true);
        } else {
            activity.headerView.setVisibility(View.VISIBLE);
            activity.subHeaderView.setVisibility(View.VISIBLE);

            // Unlike the name, city and province watchers, no search result view is hidden here;
            // only showAllList restores the list.
            activity.showAllList();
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

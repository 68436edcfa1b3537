/*
 * Click handler for one row of the area search list. It hands that row's AreaVo back to the screen
 * that launched SearchAreaActivity, using the activity's own launch intent.
 */
package com.galrono.firstp2p.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.vo.AreaVo;

class AreaItemClickListener implements View.OnClickListener {

    final SearchAreaActivity.SearchAreaAdapter adapter;
    final AreaVo area;

    AreaItemClickListener(SearchAreaActivity.SearchAreaAdapter adapter, AreaVo area) {
        this.adapter = adapter;
        this.area = area;
    }

    @Override
    public void onClick(View view) {

        // Returns the chosen area id and name on the launching intent with RESULT_OK, then closes.
        Intent intent = adapter.activity.getIntent();
        intent.putExtra("key_searchareaid", area.getID());
        intent.putExtra("key_searchareaname", area.getName());
        adapter.activity.setResult(Activity.RESULT_OK, intent);
        adapter.activity.finish();
    }
}

/*
 * Network callback that fetches the complete area list for SearchAreaActivity, sorts it with
 * PinyinComparator, and stores it in AppConfig. Unlike the bank callbacks, it binds no adapter
 * itself.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.PinyinComparator;
import com.galrono.firstp2p.vo.AreaVo;

import java.util.ArrayList;
import java.util.Collections;

class SearchAreaCallback extends RequestCallback<ArrayList<AreaVo>> {

    final SearchAreaActivity activity;

    SearchAreaCallback(SearchAreaActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<AreaVo> result) {

        // The sorted list is cached only when non-empty. Loading ends for any result, null
        // included.
        if (result != null) {

            if (result.size() > 0) {

                //把地区全量数据按拼音先后顺序排序
                Collections.sort(result, new PinyinComparator());

                AppConfig ac = AppConfig.getInstance(activity.getContext());
                // Because the list is sorted before this put, anything reading deals/arealist from
                // AppConfig gets it already in pinyin order.
                ac.putValue("deals", "arealist", result);
            }
        }
        activity.setLoading(false);
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        activity.setLoading(false);
    }
}

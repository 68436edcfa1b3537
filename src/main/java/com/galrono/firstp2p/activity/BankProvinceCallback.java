/*
 * Network callback that prepares SearchBankLocationProvinceActivity's province list. On success it
 * marks the row named by the selindex extra, sorts the list by pinyin, and inserts a letter header
 * row (type 2) before each run of entries sharing a first letter. It then caches the list in
 * AppConfig and binds a BankProvinceAdapter, attaching the side bar to the same list view and
 * adapter. Both outcomes hide the loading dialog.
 */
package com.galrono.firstp2p.activity;

import android.content.Context;

import com.galrono.firstp2p.AppConfig;
import com.galrono.firstp2p.network.RequestCallback;
import com.galrono.firstp2p.util.DialogUtil;
import com.galrono.firstp2p.util.PinyinComparator;
import com.galrono.firstp2p.vo.BankLocationVo;

import java.util.ArrayList;
import java.util.Collections;

class BankProvinceCallback extends RequestCallback<ArrayList<BankLocationVo>> {

    final SearchBankLocationProvinceActivity activity;

    BankProvinceCallback(SearchBankLocationProvinceActivity activity,
                         Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<BankLocationVo> result) {

        if (result != null) {

            activity.dataList = result;
            String selindex = activity.getIntent().getStringExtra("selindex");
            // The mark is set before sorting, on the object at the incoming index, so it follows
            // that province to wherever the sort moves it.
            int selSelect = activity.parseIndex(selindex);
            activity.dataList.get(selSelect).setSel(true);
            // result and dataList are one list, so sorting result also reorders dataList before
            // onDataSorted runs.
            Collections.sort(result, new PinyinComparator());

            activity.onDataSorted();
            // 加头字母
            if (activity.dataList.size() == 0) {

            } else {
                String last = "";
                String nowFrist = "";

                ArrayList<String> fristPy = new ArrayList<String>();
                ArrayList<Integer> process = new ArrayList<Integer>();

                // First pass: record each new first letter and the index where its run begins. For
                // example, first letters A, A, B, C give fristPy [A, B, C] and process [0, 2, 3].
                for (int i = 0; i < activity.dataList.size(); i++) {
                    nowFrist = (activity.dataList.get(i).getFristPY());
                    // Only the first character of getFristPY is compared, so entries whose pinyin
                    // shares a first letter fall under one header.
                    if (nowFrist.length() > 1) {
                        nowFrist = nowFrist.substring(0, 1);
                    }
                    if (nowFrist.equals(last)) {
                    } else {
                        fristPy.add(nowFrist);
                        process.add(i);
                        last = nowFrist;
                    }
                }

                BankLocationVo vo;
                // moveLength counts the headers already inserted and shifts each later run start
                // by that amount. For process [0, 2, 3], headers go in at 0, 3 and 5, giving hA,
                // A, A, hB, B, hC, C.
                int moveLength = 0;
                for (int i = 0; i < fristPy.size(); i++) {
                    vo = new BankLocationVo();
                    vo.setFristPY(fristPy.get(i));
                    vo.setName(fristPy.get(i));
                    vo.setType(2);
                    activity.dataList.add(process.get(i) + moveLength, vo);
                    // The row just above each inserted header loses its bottom line; a header at
                    // index 0 has no row above it, so it is skipped.
                    if ((process.get(i) + moveLength) > 0) {
                        activity.dataList.get((process.get(i) + moveLength) - 1).setHaveBottomLine(
                                false);
                    }

                    moveLength = moveLength + 1;
                }
            }
            AppConfig ac = AppConfig.getInstance(activity.getContext());
            // The cached object is result, which by this point is dataList with the header rows
            // already inserted.
            ac.putValue("deals", "banklocationlist", result);
            activity.setLoading(false);

            activity.adapter = activity.new BankProvinceAdapter();
            activity.adapter.setData(activity.dataList);
            activity.listView.setAdapter(activity.adapter);
            activity.sideBar.bind(activity.listView, activity.adapter);
        }
        DialogUtil.hideLoading();
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
        DialogUtil.hideLoading();
        activity.setLoading(false);
    }
}

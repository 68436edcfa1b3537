/*
 * Click handler for a province row. A province with more than one city opens
 * SearchBankLocatinCityActivity with request code 107, passing along the cities and the province
 * name and id. Otherwise it returns the province and its only city directly with result code 109
 * and finishes.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.vo.AreaVo;
import com.galrono.firstp2p.vo.BankLocationVo;

import java.util.ArrayList;

class BankProvinceItemClickListener implements View.OnClickListener {

    final SearchBankLocationProvinceActivity.BankProvinceAdapter adapter;
    final BankLocationVo area;
    final int position;

    BankProvinceItemClickListener(SearchBankLocationProvinceActivity.BankProvinceAdapter adapter,
                                  BankLocationVo area, int position) {
        this.adapter = adapter;
        this.area = area;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // getSubs is cast to ArrayList so that the list can be put on the intent as a Serializable
        // extra.
        ArrayList<AreaVo> citys = (ArrayList<AreaVo>) area.getSubs();
        // The static selectedIndex is stored before branching, so it is set even when the city
        // picker is opened and later cancelled.
        SearchBankLocationProvinceActivity.selectedIndex = position;
        // The else branch takes any size up to 1 and reads get(0), so it expects exactly one city
        // to be present.
        if (citys.size() > 1) {
            Intent intent = new Intent(adapter.activity.getContext(), SearchBankLocatinCityActivity.class);
            intent.putExtra("selindex", "0");
            intent.putExtra("TransmitLocaionCity", citys);
            intent.putExtra("TransmitLocaionProvices", area.getName());
            intent.putExtra("TransmitLocaionProvicesId", area.getID());
            adapter.activity.startActivityForResult(intent, 107);
        } else {
            Intent intent = adapter.activity.getIntent();
            intent.putExtra("key_provices_id", area.getID());
            intent.putExtra("key_city_id", area.getSubs().get(0).getID());
            intent.putExtra("key_provices_name", area.getName());
            // The returned city name is the province's own name, not the single city entry's name;
            // only the city id comes from the sub-entry.
            intent.putExtra("key_city_name", area.getName());
            adapter.activity.setResult(109, intent);
            adapter.activity.finish();
        }
    }
}

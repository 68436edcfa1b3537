/*
 * Click handler for a city row in the bank-location city picker. It stores the row as the static
 * selected index and copies back the province name and id that were passed in when the picker
 * opened. It then adds the city's id and name and finishes with result code 108.
 */
package com.galrono.firstp2p.activity;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.vo.AreaVo;

class BankCityItemClickListener implements View.OnClickListener {

    final SearchBankLocatinCityActivity.BankCityAdapter adapter;
    final int position;
    final AreaVo area;

    BankCityItemClickListener(SearchBankLocatinCityActivity.BankCityAdapter adapter, int position,
                              AreaVo area) {
        this.adapter = adapter;
        this.position = position;
        this.area = area;
    }

    @Override
    public void onClick(View view) {
        // selectedIndex is static, so the choice outlives this activity instance and is shared by
        // every instance of the picker.
        SearchBankLocatinCityActivity.selectedIndex = position;
        // The province extras are echoed from the incoming intent; if the opener did not supply
        // them, getStringExtra yields null and null is returned.
        String proName = adapter.activity.getIntent().getStringExtra("TransmitLocaionProvices");
        String proId = adapter.activity.getIntent().getStringExtra("TransmitLocaionProvicesId");
        Intent intent = adapter.activity.getIntent();
        intent.putExtra("key_cityid", area.getID());
        intent.putExtra("key_cityname", area.getName());
        intent.putExtra("key_provicesname", proName);
        intent.putExtra("key_provicesid", proId);
        // Custom code 108 is used instead of RESULT_OK, so a caller testing only for RESULT_OK
        // would not match this result.
        adapter.activity.setResult(108, intent);
        adapter.activity.finish();
    }
}

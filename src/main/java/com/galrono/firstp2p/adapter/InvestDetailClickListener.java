/*
 * Opens the investment detail web page for one record when its row is tapped. It builds an intent
 * for WebViewInvestActivity carrying two localized titles and a URL. The URL is the configured
 * server base plus account/deal_load_detail, followed by a query that starts with the record id
 * and is passed through AppUtils.appendLoginParam with "P2P".
 */
package com.galrono.firstp2p.adapter;

import android.content.Intent;
import android.view.View;

import com.galrono.firstp2p.R;
import com.galrono.firstp2p.activity.WebViewInvestActivity;
import com.galrono.firstp2p.appsupport.AppConfig;
import com.galrono.firstp2p.appsupport.AppUtils;
import com.galrono.firstp2p.vo.InvestRecodeItem;

class InvestDetailClickListener implements View.OnClickListener {
    private final InvestRecordAdapter parent;
    private final InvestRecodeItem item;

    InvestDetailClickListener(InvestRecordAdapter parent, InvestRecodeItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String id = this.item.getId();
        Intent detailIntent = new Intent(this.parent.context, WebViewInvestActivity.class);
        detailIntent.putExtra("title", this.parent.context.getString(R.string.invest_details));
        detailIntent.putExtra("othertitle", this.parent.context.getString(R.string.agreement_details));
        // For id 17, the query handed to appendLoginParam is "?id=17"; anything it adds is decided
        // inside that helper.
        detailIntent.putExtra(
                "url",
                AppConfig.getServerUrl().concat("account/deal_load_detail")
                        + AppUtils.appendLoginParam("?id=" + id, "P2P")
        );
        this.parent.context.startActivity(detailIntent);
    }
}

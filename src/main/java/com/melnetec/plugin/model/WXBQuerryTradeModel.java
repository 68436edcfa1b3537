/*
 * One page of transfers; each TradeDetail holds its time and its amount in yuan as text, so they
 * must be parsed before any sorting or summing.
 */
package com.melnetec.plugin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /wxb/wxbQuerySubscribeAndRedeemRecord: one page of transfers in or out.
 */
public class WXBQuerryTradeModel extends BaseModel {
    public List<TradeDetail> tradeDetails = new ArrayList<TradeDetail>();

    public static class TradeDetail {
        /** yyyy-MM-dd HH:mm:ss */
        public String tradeTime;
        /** yuan */
        public String tradeAmount;
    }
}

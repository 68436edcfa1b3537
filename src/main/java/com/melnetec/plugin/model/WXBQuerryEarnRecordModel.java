/*
 * One page of earnings; each Revenue is a date and an amount in yuan, both kept as text, so they
 * must be parsed before any sorting or summing.
 */
package com.melnetec.plugin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /wxb/wxbQueryFundEarnRecord: one page of daily earnings.
 */
public class WXBQuerryEarnRecordModel extends BaseModel {
    public List<Revenue> searchRevenues = new ArrayList<Revenue>();

    public static class Revenue {
        /** yyyy-MM-dd */
        public String revenueDate;
        /** yuan */
        public String revenue;
    }
}

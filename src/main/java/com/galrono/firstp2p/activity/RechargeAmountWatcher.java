/*
 * Limits the recharge amount field to at most 8 integer digits, no leading point, and at most 2
 * decimals. It does this by undoing the keystroke that broke a rule or by trimming the extra
 * decimals.
 */
package com.galrono.firstp2p.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入文本处理
 */
class RechargeAmountWatcher implements TextWatcher {

    final RechargeActivity activity;

    RechargeAmountWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The edit start is saved here because afterTextChanged only receives the final text and
        // not where the change happened.
        activity.editStart = start;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        int pochIndex = str.indexOf(".");
        // start is editStart + 1, so delete(editStart, start) removes the single character typed
        // at the edit position. For example, a 9th digit typed at index 8 deletes range 8 to 9.
        int start = activity.editStart + 1;
        if (pochIndex == -1) {
            //没有点
            if (str.length() > 8) {
                //如果长度大于8
                if (start <= s.length()) {
                    // The bound check above skips the deletion when editStart + 1 lies past the
                    // end of the text, as happens after characters were removed.
                    s.delete(activity.editStart, start);
                }
            }
        } else if (pochIndex == 0) {
            //点是第一个
            s.delete(activity.editStart, start);
        } else if (pochIndex > 8) {
            //点的位置大于8
            if (start <= s.length()) {
                s.delete(activity.editStart, start);
            }
        } else if (pochIndex < str.length() - 3) {
            //最多2位小数
            s.delete(pochIndex + 3, s.length());
        }
    }
}

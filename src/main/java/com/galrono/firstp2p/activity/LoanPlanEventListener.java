/*
 * Answers signals for the loan plan list. Signal -1 is a query that returns true only while no
 * income log load is running. Any other signal clears all four income lists and reloads page 0
 * with 10 items; signals 1 and 2 also set incomeType, other signals keep the current type.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.interfaces.EventConsumer;

class LoanPlanEventListener implements EventConsumer {
    final LoanPlanActivity activity;

    LoanPlanEventListener(LoanPlanActivity loanPlanActivity) {
        this.activity = loanPlanActivity;
    }

    @Override
    public boolean consume(int signal, Object... data) {
        if (signal == -1) {
            return !this.activity.isLoading;
        } else {
            this.activity.incomeLogs.clear();
            this.activity.groupedItems.clear();
            this.activity.groupPositions.clear();
            this.activity.groupKeys.clear();
            if (signal == 1) {
                this.activity.incomeType = 1;
            } else if (signal == 2) {
                this.activity.incomeType = 2;
            }
            this.activity.loadIncomeLogs(0, 10, this.activity.incomeType);
            return true;
        }
    }
}

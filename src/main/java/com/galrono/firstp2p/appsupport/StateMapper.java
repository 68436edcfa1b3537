/*
 * Maps inputs to a state code: 0 when targetOpen is false, 3 when targetOpen is true and state is
 * 1, and 1 otherwise. For example, (true, 2) gives 1. Both overloads return the same result, and
 * targetState does not affect it.
 */
package com.galrono.firstp2p.appsupport;

public class StateMapper {
    public static int resolveState(boolean targetOpen, int state, String targetState) {
        int nState = 1;
        if (!targetOpen) {
            nState = 0;
        } else if (!targetOpen || state == 1) {
            nState = 3;
        }
        return nState;
    }

    public static int resolveState(boolean targetOpen, int state) {
        int nState = 1;
        if (!targetOpen) {
            nState = 0;
        } else if (!targetOpen || state == 1) {
            nState = 3;
        }
        return nState;
    }
}

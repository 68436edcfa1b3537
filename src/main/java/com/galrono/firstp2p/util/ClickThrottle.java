package com.galrono.firstp2p.util;

public class ClickThrottle {

    private long lastClickTime;

    public ClickThrottle() {
        // Starting at 0 means the first click is always accepted.
        lastClickTime = 0;
    }

    /**
     * If two successive button clicks occur within one second, the
     * second click is ignored and will be regarded as a fast click.
     *
     * @return whether is a fast click.
     */
    public boolean isFastClick() {
        boolean isFastClick = false; // if it is a fast click
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastClickTime; // the time between this click and last click.

        // The 1000 ms window counts from the last accepted click, and rejected clicks do not move
        // it. Taps every 600 ms pass at 0, 1200 and 2400 ms.
        if (deltaTime < 1000) {
            isFastClick = true;
        } else {
            refreshLastClickTime();
        }

        return isFastClick;
    }

    private void setLastClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    private void refreshLastClickTime() {
        setLastClickTime();
    }
}

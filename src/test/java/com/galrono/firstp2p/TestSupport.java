/*
 * Polls a condition, draining the Robolectric main looper between checks, and fails with an
 * AssertionError after ten seconds of wall-clock time.
 */
package com.galrono.firstp2p;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: requests answer on a worker thread and post back to it. */
public class TestSupport {

    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                // idle runs everything already posted to the main looper, so callbacks that worker
                // threads queued are executed before the next check.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

package com.pelralor.xiaomi.boot.ad.utils;

import android.os.SystemClock;

public class CommUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starting at minus the interval makes the first call no repeat, even at clock 0: 0 - (-500) =
     * 500 is not below 500.
     */
    private static long sLastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * Double-tap guard: true when called again within MIN_CLICK_INTERVAL ms of the last call.
     */
    public static boolean isClickValid() {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = now - sLastClickTime < MIN_CLICK_INTERVAL;
        sLastClickTime = now;
        return repeat;
    }
}

/*
 * Stand-in for the ad SDK's entry point, which is not on any registry: init only marks the SDK
 * ready, so that NativeAd loads succeed from then on.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    private static volatile boolean sInitialized;

    public static void init(Context context) {
        sInitialized = true;
    }

    static boolean isInitSuccess() {
        return sInitialized;
    }
}

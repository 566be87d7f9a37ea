package com.pelralor.xiaomi.boot.ad.adapter.icon;

/**
 * Result of NativeIconAdapter.load; exactly one of these is called per load that reaches the SDK.
 */
public interface NativeIconLoadListener {

    /**
     * Ad ready callback.
     */
    void onAdReady();

    /**
     * Ad failed callback.
     */
    void onAdFailed();

}

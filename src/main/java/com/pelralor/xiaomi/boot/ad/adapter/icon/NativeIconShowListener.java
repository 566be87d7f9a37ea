package com.pelralor.xiaomi.boot.ad.adapter.icon;

/**
 * Events from a shown icon; onAdShow and onAdClick may fire from either registered view.
 */
public interface NativeIconShowListener {

    /**
     * Ad show callback.
     */
    void onAdShow();

    /**
     * Ad close callback.
     */
    void onAdClose();


    /**
     * Ad click callback.
     */
    void onAdClick();
}

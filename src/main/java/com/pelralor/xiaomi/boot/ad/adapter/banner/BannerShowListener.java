package com.pelralor.xiaomi.boot.ad.adapter.banner;

/**
 * onAdClose comes from the close button. Click and show come from the ad SDK.
 */
public interface BannerShowListener {

    /**
     * 广告点击
     */
    public void onAdClick();

    /***
     * 显示出来
     */
    public void onAdShow();

    /**
     * 广告关闭
     */
    public void onAdClose();

}

package com.pelralor.xiaomi.boot.ad.adapter.banner;

/**
 * onAdReady is sent only when the loaded ad data is not null.
 */
public interface BannerLoadListener {

    /**
     * 广告准备就绪
     */
    public void onAdReady();

    /**
     * 广告加载失败
     */
    public void onAdFailed();

}

package com.pelralor.xiaomi.boot.ad.adapter.banner;

/**
 * These are the showType values that BannerAdapter lays out. Any other value adds no view.
 */
public class BannerContent {

    // 类型
    public static final int SHOW_TYPE_ONE = 1;  //顶部
    public static final int SHOW_TYPE_TWO = 2;  //底部边

}

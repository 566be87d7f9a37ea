/*
 * Integer show-type codes passed to NativeIconAdapter.showAd, whose layout switches map each
 * handled code to a size and screen position.
 */
package com.pelralor.xiaomi.boot.ad.adapter.icon;

public class IconContant {
    public static final int SHOW_TYPE_FIVE = 5;
    public static final int SHOW_TYPE_FOUR = 4;
    public static final int SHOW_TYPE_ONE = 1;
    public static final int SHOW_TYPE_SEVEN = 7;
    public static final int SHOW_TYPE_SIX = 6;
    public static final int SHOW_TYPE_THREE = 3;
    public static final int SHOW_TYPE_TWO = 2;
}

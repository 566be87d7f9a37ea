package com.pelralor.xiaomi.boot.ad.adapter.digging;

/**
 * Position codes for DiggingAdapter. Its layout switch handles only 1 to 6. Values 7 to 10 leave
 * the view unattached there.
 */
public class DiggingContent {

    // 类型
    public static final int SHOW_TYPE_ONE = 1;  //右下角
    public static final int SHOW_TYPE_TWO = 2;  //顶部居中
    public static final int SHOW_TYPE_THREE = 3;  //顶部居中（特殊）
    public static final int SHOW_TYPE_FOUR = 4;  //顶部居中
    public static final int SHOW_TYPE_FIVE = 5;  //行2右下角
    public static final int SHOW_TYPE_SIX = 6;  //行1右上角
    public static final int SHOW_TYPE_SEVEN = 7;  // 右上点击展示
    public static final int SHOW_TYPE_EIGHT = 8;  // 右上点击展示-大尺寸
    public static final int SHOW_TYPE_NINE = 9;  // 功能挖宝页面展示-大尺寸
    public static final int SHOW_TYPE_TEN = 10;  // 一键转让页面展示-大尺寸

}

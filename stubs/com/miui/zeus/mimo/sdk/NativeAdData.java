/*
 * Stand-in for the ad SDK's native ad material: the texts and images of one loaded ad.
 */
package com.miui.zeus.mimo.sdk;

import java.util.List;

public class NativeAdData {
    private final String mTitle;
    private final String mDesc;
    private final String mAdMark;
    private final List<String> mImageList;

    NativeAdData(String title, String desc, String adMark, List<String> imageList) {
        mTitle = title;
        mDesc = desc;
        mAdMark = adMark;
        mImageList = imageList;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getAdMark() {
        return mAdMark;
    }

    public List<String> getImageList() {
        return mImageList;
    }
}

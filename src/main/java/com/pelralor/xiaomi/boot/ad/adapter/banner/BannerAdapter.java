package com.pelralor.xiaomi.boot.ad.adapter.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.pelralor.xiaomi.boot.R;
import com.pelralor.xiaomi.boot.ad.utils.CommUtils;
import com.pelralor.xiaomi.boot.ad.utils.DensityTool;
import com.pelralor.xiaomi.boot.ad.utils.LogUtils;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

/**
 * Loads one native ad and shows it as a banner over the activity's decor view. The inflated view
 * is kept and reused across shows.
 */
public class BannerAdapter {
    private static final String TAG = "DiggingAdapter";
    private View convertView;
    private NativeAd mNativeAd;
    private NativeAdData mNativeAdData;

    /**
     * An empty adId fails at once, without starting a worker. Each call replaces mNativeAd, so
     * only the latest load is kept.
     */
    public void load(final String adId, final String adFrom, final BannerLoadListener loadListener){
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                try {
                    mNativeAd = new NativeAd();
                    mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                        @Override
                        public void onAdLoadSuccess(NativeAdData nativeAdData) {
                            LogUtils.e(TAG, "onAdLoadSuccess");
                            // A null result still counts as a success in the report, but onAdReady
                            // is not called, so the listener hears nothing.
                            if (nativeAdData != null) {
                                mNativeAdData = nativeAdData;
                                if (loadListener != null) {
                                    loadListener.onAdReady();
                                }
                            }
                            AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                        }

                        @Override
                        public void onAdLoadFailed(int errorCode, String errmsg) {
                            LogUtils.e(TAG, "onAdLoadFailed====" + errorCode + errmsg);
                            if (loadListener != null) {
                                loadListener.onAdFailed();
                            }
                            AdEventReportUtils.requestFailNativeAd(adId, adFrom, errmsg);
                        }
                    });
                    // This is reported only after load() returns. If the constructor or load
                    // throws, only the failure event below is sent.
                    AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "onAdLoadFailed====");
                    if (loadListener != null) {
                        loadListener.onAdFailed();
                    }
                    AdEventReportUtils.requestFailNativeAd(adId, adFrom, "onAdLoadFailed new NativeAd");
                }
            }
        });
    }

    /**
     * Returns silently with no listener callback when nothing has loaded yet or destroy() has run.
     */
    public void showAd(Activity activity, String adId, String adFrom, int showType, BannerShowListener showListener){
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }
        bindView(activity,adId,adFrom,showType,showListener);
    }

    private void setContentView(Activity activity, int showType) {
        // The decor view is cast to FrameLayout so that gravity-based LayoutParams apply.
        FrameLayout flRootView = ((FrameLayout) activity.getWindow().getDecorView()) ;
        int screenHeight = DensityTool.getScresHeight(activity);
        int screenWidth = DensityTool.getScressWidth(activity);
        // Inflated once and reused. destroy() clears it only when it is attached.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.aap_native_banner_ad_layout, null);
        }
        // A view may have only one parent. Detaching it first avoids an IllegalStateException on
        // addView after a repeat show.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        switch (showType) {
            case BannerContent.SHOW_TYPE_ONE:
                // The margin is 20% of the width on each side. For example, 1080 px wide gives 216
                // px left and right.
                int margin =(int)( screenWidth * 0.20f);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,  DensityTool.dp2px(activity,70));
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.setMargins(margin,0,margin,0);
                flRootView.addView(convertView, lp);
                break;
            case BannerContent.SHOW_TYPE_TWO:
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,  DensityTool.dp2px(activity,70));
                lp2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                lp2.setMargins(0,0,0,0);
                flRootView.addView(convertView, lp2);
                break;
            // An unknown showType leaves the view detached, yet bindView still fills it and
            // registers it.
            default:
                break;
        }
    }

    private void bindView(Activity activity, String adId, String adFrom, int showType, BannerShowListener showListener) {

        setContentView(activity,showType);

        NVNativeImageView mImageViewIcon = convertView.findViewById(R.id.iv_ad_subject);

        ImageView ad_close = convertView.findViewById(R.id.ad_close);
        TextView tvMark = convertView.findViewById(R.id.iv_ad_label);
        TextView tvTitle = convertView.findViewById(R.id.banner_title_text);
        TextView tvDesc = convertView.findViewById(R.id.banner_desc_text);
        RelativeLayout adContainer = convertView.findViewById(R.id.native_ad_container);

        if (ad_close != null) {
            if(!CommUtils.isClickValid()){
                ad_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "adClose：关闭广告");
                        if (showListener != null) {
                            showListener.onAdClose();
                        }
                    }
                });
            }
        }

        // Only the first image is used. An empty list or an empty first URL falls back to the
        // default drawable.
        if (mImageViewIcon != null) {
            final List<String> imageList = mNativeAdData.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                String url = imageList.get(0);
                if (TextUtils.isEmpty(url)){
                    mImageViewIcon.setImage("sssss", R.drawable.aap_ad_default);
                }else{
                    mImageViewIcon.setImage(url, R.drawable.aap_ad_default);
                }
            }else{
                mImageViewIcon.setImage("sssss", R.drawable.aap_ad_default);
            }
        }
        if (tvMark != null) {
            tvMark.setText(mNativeAdData.getAdMark());
        }
        if (tvTitle != null) {
            tvTitle.setText(mNativeAdData.getTitle());
        }
        if (tvDesc != null) {
            tvDesc.setText(mNativeAdData.getDesc());
        }

        // The SDK tracks clicks and exposure on the container, or on the whole view when the
        // layout has none.
        mNativeAd.registerAdView(adContainer == null ? convertView : adContainer, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.e(TAG, "onAdClick");
                if (showListener != null) {
                    showListener.onAdClick();
                }
                AdEventReportUtils.adClickNativeAd(adId, adFrom);
            }

            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "onAdShow");
                if (showListener != null) {
                    showListener.onAdShow();
                }
                AdEventReportUtils.adExposedNativeAd(adId, adFrom);
            }
        });
    }

    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            // The view is cleared only when attached. A detached one is kept and reused on the
            // next show.
            if (convertView != null) {
                if (convertView.getParent() != null) {
                    ((ViewGroup)convertView.getParent()).removeView(convertView);
                    convertView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until a load succeeds, and again after destroy().
     */
    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }

}

package com.pelralor.xiaomi.boot.ad.adapter.digging;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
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
 * Shows a native ad inside its own FrameLayout, added to the Unity player, at one of several
 * preset screen positions.
 */
public class DiggingAdapter {
    private static final String TAG = "DiggingAdapter";
    private View convertView;
    private FrameLayout flRootView;
    private NativeAd mNativeAd;
    private NativeAdData mNativeAdData;

    /**
     * An empty adId fails at once. Each call creates a new NativeAd and overwrites the previous
     * reference.
     */
    public void load(final String adId, final String adFrom, final DiggingLoadListener loadListener){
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
                            // Null data still reports success, but the listener gets no callback
                            // at all.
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
                    // Sent after load() returns. When construction or loading throws, only the
                    // failure event is reported.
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
     * Silently does nothing unless a load has succeeded and destroy() has not been called since.
     */
    public void showAd(Activity activity, String adId, String adFrom, float alpha, int position, DiggingShowListener showListener){
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }
        bindView(activity,adId,adFrom,alpha,position,showListener);
    }

    private void setContentView(Activity activity, int position, float alpha) {
        // Each show builds a fresh host layer, so the previous one is removed first to avoid
        // stacking layers on the player.
        if (flRootView != null && flRootView.getParent() != null) {
            ((ViewGroup) flRootView.getParent()).removeView(flRootView);
        }
        // The activity must be MainActivity, or the cast below throws ClassCastException.
        flRootView = new FrameLayout(activity);
        ((MainActivity)activity).getUnityPlayer().addViewToPlayer(flRootView, false);
        int screenHeight = DensityTool.getScresHeight(activity);
        int screenWidth = DensityTool.getScressWidth(activity);
        if (convertView == null) {
            // The layout is picked by alpha only on the first inflate. Later shows reuse it
            // whatever alpha they pass.
            if(alpha >= 1){
                convertView = View.inflate(activity, R.layout.aap_home_digging_new_ad_layout, null);
            }else{
                convertView = View.inflate(activity, R.layout.aap_home_digging_ad_layout, null);
            }
        }
        // The reused view may still sit in the old host layer. It must be detached before being
        // added to the new one.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        switch (position){
            case DiggingContent.SHOW_TYPE_ONE: {
                // 右下角
                int w = (int) (screenWidth * 0.35f);
                // On a 2400x1080 screen this gives an 840x248 box, raised 270 px above the bottom
                // edge.
                int h = (int) (screenHeight * 0.23f);
                int bottom =(int) (screenHeight * 0.25f);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.setMargins(0,0,0, bottom);
                flRootView.addView(convertView, lp);
                break;
            }
            case DiggingContent.SHOW_TYPE_TWO: {
                // 顶部居中
                int w = (int) (screenWidth * 1f);
                // Full width. On a 2400x1080 screen the box is 216 px high and starts 194 px from
                // the top.
                int h = (int) (screenHeight * 0.2f);
                int top =(int) (screenHeight * 0.18f);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.setMargins(0,top,0, 0);
                flRootView.addView(convertView, lp);
                break;
            }
            case DiggingContent.SHOW_TYPE_THREE: {
                // 顶部居中
                int w = (int) (screenWidth * 0.65f);
                // On a 2400x1080 screen this gives a 1560x378 box with a 324 px top margin.
                int h = (int) (screenHeight * 0.35f);
                int top =(int) (screenHeight * 0.3f);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.setMargins(0,top,0, 0);
                flRootView.addView(convertView, lp);
                break;
            }
            case DiggingContent.SHOW_TYPE_FOUR: {
                // 顶部居中
                int w = (int) (screenWidth * 0.35f);
                // The height comes from the width, not the screen height. A 2400 px width gives an
                // 840x600 box.
                int h = (int) (screenWidth * 0.25f);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.setMargins(0,0,0, 0);
                flRootView.addView(convertView, lp);
                break;
            }
            case DiggingContent.SHOW_TYPE_FIVE: {
                // 行2 右下角
                int w = (int) (screenWidth * 0.35f);
                int h = (int) (screenHeight * 0.2f);
                int right =(int) (screenWidth * 0.24f);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                // The bottom margin equals the box's own height, which lifts it one row. On
                // 2400x1080 that is 840x216 with a 576 px right margin.
                lp.setMargins(0,0,right, h);
                flRootView.addView(convertView, lp);
                break;
            }
            case DiggingContent.SHOW_TYPE_SIX: {
                // 行1 右上角
                int w = (int) (screenWidth * 0.2f);
                // On a 2400x1080 screen this gives a 480x270 box flush with the top-right corner.
                int h = (int) (screenHeight * 0.25f);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.setMargins(0,0,0, 0);
                flRootView.addView(convertView, lp);
                break;
            }
            // Other positions leave the view unattached, though binding still goes ahead.
            default:
                break;
        }

    }

    private void bindView(Activity activity, String adId, String adFrom, float alpha, int position, DiggingShowListener showListener) {

        setContentView(activity,position,alpha);

        NVNativeImageView mImageViewIcon = convertView.findViewById(R.id.iv_ad_subject);

        ImageView ad_close = convertView.findViewById(R.id.ad_close);
        TextView tvMark = convertView.findViewById(R.id.iv_ad_label);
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
        ad_close.setAlpha(alpha);

        // Only the first image is used, with the default drawable when none is usable. The image
        // takes the same alpha as the close button.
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
            mImageViewIcon.setAlpha(alpha);
        }
        if (tvMark != null) {
            tvMark.setText(mNativeAdData.getAdMark());
        }

        // Clicks and exposure are tracked on the container when present, otherwise on the whole
        // view.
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
            // convertView is cleared only when attached. A detached view survives for reuse.
            if (convertView != null) {
                if (convertView.getParent() != null) {
                    ((ViewGroup)convertView.getParent()).removeView(convertView);
                    convertView = null;
                }
            }
            // This also removes the host layer from the Unity player.
            if (flRootView != null && flRootView.getParent() != null) {
                ((ViewGroup) flRootView.getParent()).removeView(flRootView);
                flRootView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }

}

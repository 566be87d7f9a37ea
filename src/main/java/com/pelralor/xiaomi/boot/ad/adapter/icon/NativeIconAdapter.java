/*
 * Loads one native ad on a background worker and shows it as an icon overlay above the current
 * activity. load stores the NativeAd and its NativeAdData in fields that showAd checks, so showAd
 * does nothing until a load has succeeded. showAd puts the icon view on the window's decor view
 * and a tips view in a new frame on the Unity player, both sized and placed by one showType code.
 * It then binds the image and the SDK click and show callbacks. Request, click and exposure events
 * go to AdEventReportUtils, and destroy releases the ad and detaches the views.
 */
package com.pelralor.xiaomi.boot.ad.adapter.icon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class NativeIconAdapter {

    private static final String TAG = "NativeIconAdapter";

    /**
     * Created anew on each load; showAd needs it non-null, and destroy releases and clears it.
     */
    private NativeAd mNativeAd;
    /**
     * Set only from a non-null load result and cleared by destroy; showAd draws nothing unless
     * both this and mNativeAd are set.
     */
    private NativeAdData mNativeAdData;

    private NVNativeImageView imPhoto;
    private ImageView imClose;
    private ImageView iv_speed;
    private TextView tv_more_welfare;

    /**
     * Icon view inflated by initView and moved back onto the decor view on every show; imPhoto and
     * imClose are found inside it.
     */
    private View mAdContentView;

    /**
     * Tips container that each show moves into the newest tipsFrameLayout; it is also registered
     * with the SDK as a clickable ad view.
     */
    private View moreContainer;

    /**
     * Wrapper frame on the Unity player, replaced by a new instance on every setTipsView call.
     */
    private FrameLayout tipsFrameLayout;



    /**
     * The listener hears onAdReady or onAdFailed, except when the SDK reports success with null
     * data: then neither is called, though the success event is still reported.
     */
    public void load(final String adId, final String adFrom, final NativeIconLoadListener loadListener) {

        // A null or empty id fails at once on the caller's thread, without starting a worker or
        // reporting any request event.
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }

        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                // Each load replaces the previous NativeAd without destroying it, so later show
                // and destroy calls act only on the newest instance.
                mNativeAd = new NativeAd();
                mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(NativeAdData nativeAdData) {
                        LogUtils.e(TAG, "onAdLoadSuccess");
                        // The ad data is stored even without a load listener, so showAd can use it.
                        if (nativeAdData != null) {
                            mNativeAdData = nativeAdData;
                            if(loadListener != null) {
                                loadListener.onAdReady();
                            }

                        }

                        AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        LogUtils.e(TAG, "onAdLoadFailed====" + errorCode + errorMsg);
                        if (loadListener != null) {
                            loadListener.onAdFailed();
                        }
                        AdEventReportUtils.requestFailNativeAd(adId, adFrom, errorMsg);
                    }
                });
                // The start event is reported after load() is issued, not before it.
                AdEventReportUtils.requestStartNativeAd(adId, adFrom);
            }
        });
    }


    /**
     * Returns silently, with no listener callback, when the activity is null or no load has
     * delivered data yet. Otherwise bindView does all the work on the caller's thread, which must
     * be the UI thread because it touches views.
     */
    public void showAd(Activity act, final String adId, final String adFrom, int showType, float alpha, NativeIconShowListener showListener) {
        if (act == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }

        bindView(act, adId, adFrom, showType, alpha, showListener);

    }

    /**
     * setMainView and setTipsView must run first, so that imPhoto, moreContainer and
     * mAdContentView exist and are attached before the image is set and the views are registered
     * with the SDK.
     */
    private void bindView(final Activity activity, final String adId, final String adFrom, int showType, float alpha, final NativeIconShowListener showListener) {

        setMainView(activity, showType);

        setTipsView(activity, showType);


        // Only the first URL in the image list is used. A null or empty list, or an empty first
        // URL, passes the fixed placeholder string instead, and every branch passes the same
        // default drawable.
        if (imPhoto != null) {
            List<String> imageList = mNativeAdData.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                String url = imageList.get(0);
                if (TextUtils.isEmpty(url)) {
                    imPhoto.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    imPhoto.setImage(url, R.drawable.aap_ad_default);
                }
            } else {
                imPhoto.setImage("sssss", R.drawable.aap_ad_default);
            }
            imPhoto.setAlpha(alpha);
        }


        if (imClose != null && !CommUtils.isClickValid()) {
            imClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(TAG, "adClose：关闭广告");
                    if (showListener != null) {
                        showListener.onAdClose();
                    }
                }
            });
        }

        if (mNativeAd != null) {
            // The tips container and the icon view each get a listener that behaves the same, so a
            // click or show reported for either one is forwarded to showListener and logged as the
            // matching event.
            mNativeAd.registerAdView(moreContainer, new NativeAd.NativeAdInteractionListener() {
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

            mNativeAd.registerAdView(mAdContentView, new NativeAd.NativeAdInteractionListener() {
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
        // Exposure is also reported here on every bind, whether or not the SDK later calls
        // onAdShow.
        AdEventReportUtils.adExposedNativeAd(adId, adFrom);

    }

    /**
     * Inflates the container only when it is missing, but looks up its two children on every call,
     * so tv_more_welfare and iv_speed always belong to the current container. The layout root must
     * be a LinearLayout for the cast to succeed.
     */
    private void initTipsView(Activity activity) {
        if (moreContainer == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            moreContainer = (LinearLayout) inflater.inflate(R.layout.aap_native_tv_tips, null);
        }
        tv_more_welfare = moreContainer.findViewById(R.id.tv_more_welfare);
        iv_speed = moreContainer.findViewById(R.id.iv_speed);
    }


    /**
     * Always inflates a fresh icon view and rebinds imPhoto and imClose to it; setMainView calls
     * it only while mAdContentView is null, as on the first show or after destroy cleared it.
     */
    private void initView(Activity activity) {

        mAdContentView = View.inflate(activity, R.layout.aap_native_icon_layout, null);
        imPhoto = mAdContentView.findViewById(R.id.im_ad_des_photo);
        imClose = mAdContentView.findViewById(R.id.im_native_close);
    }

    private void setMainView(Activity activity, int showType) {
        FrameLayout.LayoutParams mainParams;
        // Sizes are fractions of the DensityTool screen size, so they scale with the device. The
        // decor view is cast to FrameLayout so that FrameLayout.LayoutParams gravity and margins
        // apply.
        FrameLayout mainFrameLayout = (FrameLayout) activity.getWindow().getDecorView();
        int height = DensityTool.getScresHeight(activity);
        int width = DensityTool.getScressWidth(activity);

        if (mAdContentView == null) {
            initView(activity);
        }

        // The view must be detached from its old parent first, because addView throws
        // IllegalStateException for a child that already has a parent.
        ViewGroup parent = (ViewGroup) mAdContentView.getParent();
        if (parent != null) {
            parent.removeView(mAdContentView);
        }

        // A showType with no case, such as SHOW_TYPE_SEVEN, leaves the view detached after the
        // removal above, so no icon appears.
        switch (showType) {
            // On a 1080 x 2340 screen this gives (int)(1080*0.20)=216 by (int)(1080*0.25)=270 px,
            // centered at the very top.
            case IconContant.SHOW_TYPE_ONE:
                //上中  小广告
                mainParams = new FrameLayout.LayoutParams((int) (width * 0.20f), (int) (width * 0.25f));
                mainParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                mainParams.setMargins(0, 0, 0, 0);
                mainFrameLayout.addView(mAdContentView, mainParams);
                break;

            // Sized from the width again, 270 x 216 px at width 1080, and pushed down by 5% of the
            // height, which is 117 px at height 2340.
            case IconContant.SHOW_TYPE_TWO:
                //右上  小广告
                mainParams = new FrameLayout.LayoutParams((int) (width * 0.25f), (int) (width * 0.20f));
                mainParams.gravity = Gravity.RIGHT | Gravity.TOP;
                mainParams.setMargins(0, (int) (height * 0.05), 0, 0);
                mainFrameLayout.addView(mAdContentView, mainParams);
                break;

            // Mixes both axes: at 1080 x 2340 it is 486 x 468 px, with a bottom margin of
            // (int)(1080*0.16)=172 px, so the margin follows the width, not the height.
            case IconContant.SHOW_TYPE_THREE:
                //中下   大广告
                mainParams = new FrameLayout.LayoutParams((int) (width * 0.45f), (int) (height * 0.20f));
                mainParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                mainParams.setMargins(0, 0, 0, (int) (width * 0.16f));
                mainFrameLayout.addView(mAdContentView, mainParams);
                break;

            case IconContant.SHOW_TYPE_FOUR:
                //右中  横图
                mainParams = new FrameLayout.LayoutParams((int) (width * 0.25f), (int) (height * 0.22f));
                mainParams.gravity = Gravity.RIGHT | Gravity.TOP;
                mainParams.setMargins(0, (int) (height * 0.13f), 0, 0);
                mainFrameLayout.addView(mAdContentView, mainParams);
                break;

            // A square sized from the height on both sides, (int)(2340*0.23)=538 px at height
            // 2340; SHOW_TYPE_SIX uses the same square, lowered by 12% of the height.
            case IconContant.SHOW_TYPE_FIVE:
                //上中  大广告
                mainParams = new FrameLayout.LayoutParams((int) (height * 0.23f), (int) (height * 0.23f));
                mainParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                mainParams.setMargins(0, 0, 0, 0);
                mainFrameLayout.addView(mAdContentView, mainParams);
                break;

            case IconContant.SHOW_TYPE_SIX:
                //上中  偏  大广告
                mainParams = new FrameLayout.LayoutParams((int) (height * 0.23f), (int) (height * 0.23f));
                mainParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                mainParams.setMargins(0, (int) (height * 0.12f), 0, 0);
                mainFrameLayout.addView(mAdContentView, mainParams);
                break;
        }
    }

    /**
     * The activity must be MainActivity, because the frame is added through its Unity player; any
     * other Activity fails the cast.
     */
    private void setTipsView(Activity activity, int showType) {
        FrameLayout.LayoutParams tipsParams;
        // A new overlay frame replaces the previous one on every call, even when showType matches
        // no case.
        if (tipsFrameLayout != null && tipsFrameLayout.getParent() != null) {
            ((ViewGroup) tipsFrameLayout.getParent()).removeView(tipsFrameLayout);
        }
        tipsFrameLayout = new FrameLayout(activity);
        ((MainActivity)activity).getUnityPlayer().addViewToPlayer(tipsFrameLayout, false);

        // The container may still sit in the frame just removed, so it is detached before it is
        // added to the new one.
        if (moreContainer != null && moreContainer.getParent() != null) {
            ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
        }

        // initTipsView runs when any of the three is missing. The second check stops here only if
        // the inflated layout lacks those children, which leaves the new frame empty.
        if (moreContainer == null || tv_more_welfare == null || iv_speed == null) {
            initTipsView(activity);
        }

        if (moreContainer == null || tv_more_welfare == null || iv_speed == null) {
            return;
        }

        // Each handled case hides the text and shows iv_speed, with dp sizes converted by
        // DensityTool.dp2px. An unhandled showType leaves an empty frame attached and the
        // container detached.
        switch (showType) {
            case IconContant.SHOW_TYPE_ONE:
                //上中  小广告
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                tipsParams = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                tipsParams.gravity = Gravity.RIGHT | Gravity.TOP;
                tipsParams.setMargins(0, DensityTool.dp2px(activity, 180), 0, 0);
                tipsFrameLayout.addView(moreContainer, tipsParams);
                break;
            case IconContant.SHOW_TYPE_TWO:
                //右上  小广告
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                tipsParams = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                tipsParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                tipsParams.setMargins(0, 0, 0, DensityTool.dp2px(activity, 100));
                tipsFrameLayout.addView(moreContainer, tipsParams);
                break;

            case IconContant.SHOW_TYPE_THREE:
                //中下  大广告
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                tipsParams = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                tipsParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                tipsParams.setMargins(0,DensityTool.dp2px(activity, 70), 0, 0);
                tipsFrameLayout.addView(moreContainer, tipsParams);
                break;

            // Only this case uses a square 50 x 50 dp button with the icon_sc background, anchored
            // at the bottom right.
            case IconContant.SHOW_TYPE_FOUR:
                //右中  横图
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.icon_sc);
                iv_speed.setVisibility(View.VISIBLE);
                tipsParams = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 50), DensityTool.dp2px(activity, 50));
                tipsParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                tipsParams.setMargins(0, 0, 0, DensityTool.dp2px(activity, 90));
                tipsFrameLayout.addView(moreContainer, tipsParams);
                break;

            case IconContant.SHOW_TYPE_FIVE:
                //上中  大广告
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                tipsParams = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                tipsParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                // FrameLayout adds the left margin to the centered position, so this tips view
                // sits 60 dp right of center.
                tipsParams.setMargins(DensityTool.dp2px(activity, 60), 0, 0, DensityTool.dp2px(activity, 100));
                tipsFrameLayout.addView(moreContainer, tipsParams);
                break;

            case IconContant.SHOW_TYPE_SIX:
                //上中  偏  大广告
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                tipsParams = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                tipsParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                tipsParams.setMargins(0, 0, 0, DensityTool.dp2px(activity, 110));
                tipsFrameLayout.addView(moreContainer, tipsParams);
                break;
        }
    }


    /**
     * Releases the ad and detaches both views and the tips frame; any exception is printed and
     * ignored so teardown never throws.
     */
    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }

            if (mNativeAdData != null) {
                mNativeAdData = null;
            }

            // A view is nulled only when it had a parent. A detached view keeps its reference and
            // is reused by the next show, while a nulled one is inflated again.
            if (mAdContentView != null && mAdContentView.getParent() != null) {
                ((ViewGroup) mAdContentView.getParent()).removeView(mAdContentView);
                mAdContentView = null;
            }

            if (moreContainer != null && moreContainer.getParent() != null) {
                ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
                moreContainer = null;
            }

            if (tipsFrameLayout != null && tipsFrameLayout.getParent() != null) {
                ((ViewGroup) tipsFrameLayout.getParent()).removeView(tipsFrameLayout);
                tipsFrameLayout = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null before a successful load and after destroy.
     */
    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }
}

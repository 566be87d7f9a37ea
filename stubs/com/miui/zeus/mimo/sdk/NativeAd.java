/*
 * Stand-in for the ad SDK's native ad, which is not on any registry; no ad server is asked.
 * load answers on the calling thread: a failure while the SDK is not initialised, otherwise one
 * ad made from the tag id. registerAdView reports clicks on the view, and the show once the view
 * is attached to a window; destroy unhooks the registered views.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd {

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    private static final int ERROR_NOT_INITIALIZED = -100;

    private final List<View> mViews = new ArrayList<>();
    private final List<View.OnAttachStateChangeListener> mAttachListeners = new ArrayList<>();

    public void load(String tagId, NativeAdLoadListener listener) {
        if (!MimoSdk.isInitSuccess()) {
            listener.onAdLoadFailed(ERROR_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        listener.onAdLoadSuccess(new NativeAdData("Ad " + tagId, "Native ad for tag " + tagId, "AD",
                Collections.singletonList(tagId + ".png")));
    }

    public void registerAdView(View view, final NativeAdInteractionListener listener) {
        if (view == null) {
            return;
        }
        mViews.add(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        if (view.isAttachedToWindow()) {
            listener.onAdShow();
            return;
        }
        View.OnAttachStateChangeListener attach = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                mAttachListeners.remove(this);
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        mAttachListeners.add(attach);
        view.addOnAttachStateChangeListener(attach);
    }

    public void destroy() {
        for (View view : mViews) {
            view.setOnClickListener(null);
            for (View.OnAttachStateChangeListener attach : mAttachListeners) {
                view.removeOnAttachStateChangeListener(attach);
            }
        }
        mViews.clear();
        mAttachListeners.clear();
    }
}

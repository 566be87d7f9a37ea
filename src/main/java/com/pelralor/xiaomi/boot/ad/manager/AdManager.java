package com.pelralor.xiaomi.boot.ad.manager;

import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.pelralor.xiaomi.boot.ad.utils.LogUtils;

public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Created eagerly, so getInstance needs no locking and always returns this one instance.
     */
    private static final AdManager sInstance = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return sInstance;
    }

    /**
     * Called from the Application's onCreate; the ad SDK must be initialised before any ad loads.
     */
    public void fakerAppOnCreate(Application app) {
        MimoSdk.init(app);
        LogUtils.e(TAG, "fakerAppOnCreate: ad SDK initialised");
    }
}

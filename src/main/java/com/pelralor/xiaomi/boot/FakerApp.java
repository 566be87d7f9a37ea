package com.pelralor.xiaomi.boot;

import com.android.boot.faker.InvokeApp;
import com.pelralor.xiaomi.boot.ad.manager.AdManager;

/**
 * Application entry point; it hands the app's creation to AdManager so ad setup begins at launch.
 */
public class FakerApp extends InvokeApp {
    public static boolean isShowBanner=true;

    @Override
    public void onCreate() {
        // The base class initialises first, so AdManager always sees a fully created application.
        super.onCreate();
        // 与Application生命周期同时触发
        AdManager.getInstance().fakerAppOnCreate(this);
    }
}

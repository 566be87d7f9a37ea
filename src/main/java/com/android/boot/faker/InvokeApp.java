package com.android.boot.faker;

import android.app.Application;

/**
 * Base Application of the game; FakerApp extends it and starts the ad layer in onCreate.
 */
public class InvokeApp extends Application {
}

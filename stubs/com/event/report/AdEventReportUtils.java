/*
 * Replacement for the app's event reporter, which is not on any registry: each event is written
 * as one log line under the tag "AdEventReport" instead of being sent to a server.
 */
package com.event.report;

import android.util.Log;

public class AdEventReportUtils {
    public static final String TAG = "AdEventReport";

    public static void requestStartNativeAd(String adId, String adFrom) {
        report("request_start", adId, adFrom, null);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        report("request_success", adId, adFrom, null);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String msg) {
        report("request_fail", adId, adFrom, msg);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        report("exposure", adId, adFrom, null);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        report("click", adId, adFrom, null);
    }

    private static void report(String event, String adId, String adFrom, String msg) {
        Log.i(TAG, event + " adId=" + adId + " adFrom=" + adFrom + (msg == null ? "" : " msg=" + msg));
    }
}

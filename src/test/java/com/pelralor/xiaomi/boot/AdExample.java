/*
 * Drives one ad adapter, chosen by system properties, through load, show, clicks, close and
 * destroy in a Robolectric-built MainActivity, printing each step to standard output. Printer
 * echoes listener callbacks as they happen, and printEvents echoes the reporter's log lines, using
 * sEvents as a cursor so that each line is printed once. After the show, the ad views are found in
 * the window by id and their placement, texts and images are printed. Nothing is shown unless the
 * load ended with onAdReady.
 */
package com.pelralor.xiaomi.boot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.pelralor.xiaomi.boot.ad.adapter.banner.BannerAdapter;
import com.pelralor.xiaomi.boot.ad.adapter.digging.DiggingAdapter;
import com.pelralor.xiaomi.boot.ad.adapter.icon.NativeIconAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: launches the app, then does what the game's scripts do with one ad.
 * mvn -B -q test -Dtest=AdExample -Dad=banner|digging|icon -DadId=ID -DadFrom=FROM -Dtype=N -Dalpha=F
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    /**
     * Only onAdReady and onAdFailed pass on to Recorder, which adds them to calls and releases
     * awaitLoad; the click, show and close callbacks are printed but never added to calls.
     */
    static class Printer extends AdLayerTest.Recorder {
        @Override public void onAdReady() { say("callback: onAdReady"); super.onAdReady(); }
        @Override public void onAdFailed() { say("callback: onAdFailed"); super.onAdFailed(); }
        @Override public void onAdClick() { say("callback: onAdClick"); }
        @Override public void onAdShow() { say("callback: onAdShow"); }
        @Override public void onAdClose() { say("callback: onAdClose"); }
    }

    /**
     * Number of reporter log lines already printed, kept between printEvents calls so that each
     * call prints only the lines added since the last one.
     */
    private static int sEvents;

    private static void say(String line) {
        System.out.println(line);
    }

    private static void printEvents() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(AdEventReportUtils.TAG);
        for (; sEvents < logs.size(); sEvents++) {
            say("event: " + logs.get(sEvents).msg);
        }
    }

    /**
     * Names the vertical and horizontal parts separately, with "-" for any other value; for
     * example, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL prints as bottom|center_horizontal.
     */
    private static String gravity(int g) {
        int v = g & Gravity.VERTICAL_GRAVITY_MASK;
        int h = g & Gravity.HORIZONTAL_GRAVITY_MASK;
        return (v == Gravity.TOP ? "top" : v == Gravity.BOTTOM ? "bottom" : v == Gravity.CENTER_VERTICAL ? "center_vertical" : "-")
                + "|" + (h == Gravity.LEFT ? "left" : h == Gravity.RIGHT ? "right" : h == Gravity.CENTER_HORIZONTAL ? "center_horizontal" : "-");
    }

    /**
     * Prints the view's class followed by its ancestor classes, its laid-out size, its frame
     * gravity and margins when it has them, and one line for each direct TextView or ImageView
     * child; other children are skipped.
     */
    private static void describe(View view) {
        StringBuilder where = new StringBuilder();
        // The walk stops at the first parent that is not a View, such as null or the window's root
        // above the decor.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            where.append(" < ").append(p.getClass().getSimpleName());
        }
        say("view " + view.getClass().getSimpleName() + where + ": " + view.getWidth() + "x" + view.getHeight() + " px");
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            say("  gravity " + gravity(lp.gravity) + ", margins l" + lp.leftMargin + " t" + lp.topMargin
                    + " r" + lp.rightMargin + " b" + lp.bottomMargin);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // getResourceEntryName throws for View.NO_ID, so a child without an id is printed
                // with an empty name.
                String name = child.getId() == View.NO_ID ? "" : child.getResources().getResourceEntryName(child.getId());
                // Both INVISIBLE and GONE children are marked "(gone)".
                String shown = child.getVisibility() == View.VISIBLE ? "" : " (gone)";
                if (child instanceof TextView) {
                    say("  " + name + shown + ": \"" + ((TextView) child).getText() + "\"");
                } else if (child instanceof ImageView) {
                    say("  " + name + shown + ": image, alpha " + child.getAlpha());
                }
            }
        }
    }

    @Test
    public void run() throws Exception {
        // With no properties set, the run loads a banner with id example from readme and shows it
        // with type 1 at full alpha.
        final String ad = System.getProperty("ad", "banner");
        final String adId = System.getProperty("adId", "example");
        final String adFrom = System.getProperty("adFrom", "readme");
        // A value that is not a number fails the run here with NumberFormatException.
        final int type = Integer.parseInt(System.getProperty("type", "1"));
        final float alpha = Float.parseFloat(System.getProperty("alpha", "1"));

        // setup() takes the activity through create, start and resume, so the game view is already
        // the content when the ad is loaded.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        say("started " + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ", "
                + activity.getClass().getSimpleName() + " showing " + activity.getUnityPlayer().getClass().getSimpleName());
        say("load " + ad + " adId=\"" + adId + "\" adFrom=\"" + adFrom + "\"");
        Printer printer = new Printer();
        // These capture the chosen adapter so the rest of the run does not depend on its type; the
        // three showAd methods take type and alpha in different orders.
        Runnable show;
        Runnable destroy;
        if (ad.equals("banner")) {
            BannerAdapter adapter = new BannerAdapter();
            adapter.load(adId, adFrom, printer);
            show = () -> adapter.showAd(activity, adId, adFrom, type, printer);
            destroy = adapter::destroy;
        } else if (ad.equals("digging")) {
            DiggingAdapter adapter = new DiggingAdapter();
            adapter.load(adId, adFrom, printer);
            show = () -> adapter.showAd(activity, adId, adFrom, alpha, type, printer);
            destroy = adapter::destroy;
        } else if (ad.equals("icon")) {
            NativeIconAdapter adapter = new NativeIconAdapter();
            adapter.load(adId, adFrom, printer);
            show = () -> adapter.showAd(activity, adId, adFrom, type, alpha, printer);
            destroy = adapter::destroy;
        } else {
            throw new IllegalArgumentException("-Dad must be banner, digging or icon");
        }
        // Blocks until the load callback arrives, failing the test after 5 s, so that the events
        // printed next include the load's reports.
        printer.awaitLoad(adId);
        printEvents();
        // A failed load ends the run here, after its events have been printed.
        if (!printer.calls.contains("onAdReady")) {
            return;
        }

        say("show type/position " + type + (ad.equals("banner") ? "" : ", alpha " + alpha));
        show.run();
        // Runs the tasks that are waiting on the main looper, so any view the show posted is in
        // place before the ids are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        printEvents();
        View decor = activity.getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        // The container id is kept as found; for the two image ids the parent is taken, which is
        // the view that AdLayerTest clicks to get onAdClick.
        for (int id : new int[] {R.id.native_ad_container, R.id.im_ad_des_photo, R.id.iv_speed}) {
            View found = decor.findViewById(id);
            if (found != null) {
                views.add(id == R.id.native_ad_container ? found : (View) found.getParent());
            }
        }
        // An unhandled show type attaches no view, so the list is empty and only this line is
        // printed.
        if (views.isEmpty()) {
            say("no ad view is on the screen");
        }
        for (View view : views) {
            describe(view);
        }
        // Printer prints the click callback during performClick, and printEvents then prints the
        // click event that was reported.
        for (View view : views) {
            say("click " + view.getClass().getSimpleName());
            view.performClick();
            printEvents();
        }
        // Close buttons are clicked only after every ad view has been clicked; an id that is not
        // on screen is skipped.
        for (int id : new int[] {R.id.ad_close, R.id.im_native_close}) {
            View close = decor.findViewById(id);
            if (close != null) {
                say("click close button");
                close.performClick();
            }
        }
        say("destroy()");
        destroy.run();
        // A view with no parent has been removed from the window by destroy.
        for (View view : views) {
            say("view " + view.getClass().getSimpleName() + (view.getParent() == null ? " is gone" : " is still on screen"));
        }
    }
}

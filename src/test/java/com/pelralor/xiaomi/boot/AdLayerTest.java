/*
 * Checks under Robolectric that the app launch lets an ad load succeed, and that each of the three
 * adapters, once loaded, places its view where expected, passes shows, clicks and closes to the
 * listener, reports events, and removes its views on destroy. Each test gets a fresh MainActivity
 * from setUp. Recorder collects listener calls, awaitLoad holds a test until the load has finished
 * reporting, and events() reads the reporter's log lines. The edge cases are an empty ad id, a
 * show type that no case handles, and the double-tap guard.
 */
package com.pelralor.xiaomi.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.boot.faker.MainActivity;
import com.event.report.AdEventReportUtils;
import com.pelralor.xiaomi.boot.ad.adapter.banner.BannerAdapter;
import com.pelralor.xiaomi.boot.ad.adapter.banner.BannerLoadListener;
import com.pelralor.xiaomi.boot.ad.adapter.banner.BannerShowListener;
import com.pelralor.xiaomi.boot.ad.adapter.digging.DiggingAdapter;
import com.pelralor.xiaomi.boot.ad.adapter.digging.DiggingLoadListener;
import com.pelralor.xiaomi.boot.ad.adapter.digging.DiggingShowListener;
import com.pelralor.xiaomi.boot.ad.adapter.icon.NativeIconAdapter;
import com.pelralor.xiaomi.boot.ad.adapter.icon.NativeIconLoadListener;
import com.pelralor.xiaomi.boot.ad.adapter.icon.NativeIconShowListener;
import com.pelralor.xiaomi.boot.ad.utils.CommUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start and the three ad adapters, through MainActivity as the app launches it (320 x 470 px, mdpi). */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    /** Stands in for the game's scripts: every load and show listener of the three adapters. */
    static class Recorder implements BannerLoadListener, DiggingLoadListener, NativeIconLoadListener,
            BannerShowListener, DiggingShowListener, NativeIconShowListener {
        /**
         * Synchronized so that listener calls made on another thread and reads on the test thread
         * do not race.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Released by whichever of onAdReady or onAdFailed comes first; with a count of 1, later
         * countDown calls have no effect.
         */
        private final CountDownLatch mLoaded = new CountDownLatch(1);

        public void onAdReady() { calls.add("onAdReady"); mLoaded.countDown(); }
        public void onAdFailed() { calls.add("onAdFailed"); mLoaded.countDown(); }
        public void onAdClick() { calls.add("onAdClick"); }
        public void onAdShow() { calls.add("onAdShow"); }
        public void onAdClose() { calls.add("onAdClose"); }

        /** Waits for the load listener, then for the worker's last report, so no event leaks into the next test. */
        Recorder awaitLoad(String adId) throws InterruptedException {
            // Fails the test if neither load callback arrives within 5 seconds.
            assertTrue("load ended", mLoaded.await(5, TimeUnit.SECONDS));
            // Polls up to 500 times at 10 ms, about 5 s, for this id's request_start line and
            // returns without failing if it never appears; the trailing space keeps id b from
            // matching b1, and an empty id skips the poll.
            for (int i = 0; i < 500 && !adId.isEmpty(); i++) {
                for (String event : events()) {
                    if (event.startsWith("request_start adId=" + adId + " ")) {
                        return this;
                    }
                }
                Thread.sleep(10);
            }
            return this;
        }
    }

    private MainActivity mActivity;
    /**
     * The window's decor view, where the banner and the icon view are attached.
     */
    private ViewGroup mDecor;

    @Before
    public void setUp() {
        // Each test starts from a newly launched activity with no ad views.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mDecor = (ViewGroup) mActivity.getWindow().getDecorView();
        // the double-tap guard keeps its last call across tests: make the next call an ordinary one
        CommUtils.isClickValid();
        // Advancing Robolectric's clock by one second, more than the guard's 500 ms, is what lets
        // the guard's next call be ordinary; it also runs any main-looper tasks due in that
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns only the message text of each reporter log line, in logging order.
     */
    static List<String> events() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdEventReportUtils.TAG)) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * A missing id or a view that is not a TextView fails the test with an exception here.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startInitialisesTheSdkSoAnAdLoads() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FakerApp);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        // MainActivity's onCreate made the game view the first child of the content frame.
        assertSame(mActivity.getUnityPlayer(), content.getChildAt(0));

        Recorder rec = new Recorder();
        new BannerAdapter().load("start", "test", rec);
        // The load reaches onAdReady only because the SDK was initialised during launch; an
        // uninitialised SDK makes the load fail.
        assertEquals(Arrays.asList("onAdReady"), rec.awaitLoad("start").calls);
        // request_success is logged before request_start, which is why awaitLoad treats
        // request_start as the last report of a load.
        assertEquals(Arrays.asList("request_success adId=start adFrom=test", "request_start adId=start adFrom=test"), events());
    }

    @Test
    public void bannerShowsAtTheBottomAndReportsClickCloseAndDestroy() throws Exception {
        BannerAdapter adapter = new BannerAdapter();
        Recorder rec = new Recorder();
        adapter.load("b1", "test", rec);
        rec.awaitLoad("b1");
        // Type 2 puts the banner on the decor at the bottom centre.
        adapter.showAd(mActivity, "b1", "test", 2, rec);

        View ad = mDecor.findViewById(R.id.native_ad_container);
        assertSame(mDecor, ad.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
        assertEquals(70, lp.height);
        // The title, description and ad mark come from the loaded ad data, which is built from the
        // tag id.
        assertEquals("Ad b1", text(ad, R.id.banner_title_text));
        assertEquals("Native ad for tag b1", text(ad, R.id.banner_desc_text));
        assertEquals("AD", text(ad, R.id.iv_ad_label));

        ad.performClick();
        ad.findViewById(R.id.ad_close).performClick();
        // onAdShow comes from attaching the view to the window, and onAdClick and onAdClose come
        // from the two clicks, in that order.
        assertEquals(Arrays.asList("onAdReady", "onAdShow", "onAdClick", "onAdClose"), rec.calls);
        // containsAll is used because the load's request events are in the log as well.
        assertTrue(events().containsAll(Arrays.asList("exposure adId=b1 adFrom=test", "click adId=b1 adFrom=test")));

        adapter.destroy();
        assertNull(ad.getParent());
        assertNull(mDecor.findViewById(R.id.native_ad_container));
    }

    @Test
    public void diggingSitsOnAnOverlayOfTheGameViewWithItsAlpha() throws Exception {
        DiggingAdapter adapter = new DiggingAdapter();
        Recorder rec = new Recorder();
        adapter.load("d1", "test", rec);
        rec.awaitLoad("d1");
        adapter.showAd(mActivity, "d1", "test", 0.5f, 1, rec);

        // The digging ad is not on the decor; it sits in an overlay that was added to the game
        // view.
        View ad = mActivity.getUnityPlayer().findViewById(R.id.native_ad_container);
        ViewGroup overlay = (ViewGroup) ad.getParent();
        assertSame(mActivity.getUnityPlayer(), overlay.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(112, lp.width);          // 0.35 of 320
        assertEquals(108, lp.height);         // 0.23 of 470
        assertEquals(117, lp.bottomMargin);   // 0.25 of 470
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, lp.gravity);
        // The alpha argument of 0.5 is applied to the close button and to the subject image.
        assertEquals(0.5f, ad.findViewById(R.id.ad_close).getAlpha(), 0f);
        assertEquals(0.5f, ad.findViewById(R.id.iv_ad_subject).getAlpha(), 0f);

        ad.performClick();
        assertEquals(Arrays.asList("onAdReady", "onAdShow", "onAdClick"), rec.calls);
        assertTrue(events().contains("click adId=d1 adFrom=test"));

        adapter.destroy();
        assertNull(ad.getParent());
    }

    @Test
    public void iconTypeFourPutsTheIconOnTheDecorAndTheTipsOnTheGameView() throws Exception {
        NativeIconAdapter adapter = new NativeIconAdapter();
        Recorder rec = new Recorder();
        adapter.load("i1", "test", rec);
        rec.awaitLoad("i1");
        adapter.showAd(mActivity, "i1", "test", 4, 1f, rec);

        // The icon view is the parent of the photo image and sits directly on the decor.
        View icon = (View) mDecor.findViewById(R.id.im_ad_des_photo).getParent();
        assertSame(mDecor, icon.getParent());
        View speed = mActivity.getUnityPlayer().findViewById(R.id.iv_speed);
        View tips = (View) speed.getParent();
        // The tips view is two levels below the game view, inside an overlay.
        assertSame(mActivity.getUnityPlayer(), tips.getParent().getParent());
        assertEquals(R.drawable.icon_sc, shadowOf(speed.getBackground()).getCreatedFromResId());

        tips.performClick();
        icon.performClick();
        // The tips and the icon each report their own show and click, so each callback appears
        // twice, in the order the views were shown and clicked.
        assertEquals(Arrays.asList("onAdReady", "onAdShow", "onAdShow", "onAdClick", "onAdClick"), rec.calls);

        adapter.destroy();
        assertNull(icon.getParent());
        assertNull(tips.getParent());
    }

    @Test
    public void emptyAdIdFailsAtOnceAndLoadsNothing() {
        Recorder rec = new Recorder();
        BannerAdapter banner = new BannerAdapter();
        DiggingAdapter digging = new DiggingAdapter();
        NativeIconAdapter icon = new NativeIconAdapter();
        banner.load("", "test", rec);
        digging.load("", "test", rec);
        icon.load("", "test", rec);
        assertEquals(Arrays.asList("onAdFailed", "onAdFailed", "onAdFailed"), rec.calls);
        assertNull(banner.getmNativeAdData());
        assertNull(digging.getmNativeAdData());
        assertNull(icon.getmNativeAdData());
        assertTrue(events().isEmpty());
    }

    @Test
    public void clickGuardAnswersTrueOnlyOnAQuickRepeat() {
        // Robolectric's clock does not move between the first two calls, so the gap is 0 ms, under
        // 500, and the second call is a repeat; after a one-second advance the next call is
        // ordinary again.
        assertFalse(CommUtils.isClickValid());
        assertTrue(CommUtils.isClickValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(CommUtils.isClickValid());
    }

    @Test
    public void showTypeOutsideTheCasesLeavesTheAdOffTheScreen() throws Exception {
        BannerAdapter banner = new BannerAdapter();
        DiggingAdapter digging = new DiggingAdapter();
        NativeIconAdapter icon = new NativeIconAdapter();
        Recorder rec = new Recorder();
        banner.load("b", "test", rec);
        rec.awaitLoad("b");
        // Each load gets a fresh Recorder because a latch can be released only once; the last
        // Recorder is shared by all three shows.
        rec = new Recorder();
        digging.load("d", "test", rec);
        rec.awaitLoad("d");
        rec = new Recorder();
        icon.load("i", "test", rec);
        rec.awaitLoad("i");

        // Banner type 3, digging type 7 and icon type 7 each fall outside the cases their adapters
        // handle, so no view is attached and no onAdShow follows.
        banner.showAd(mActivity, "b", "test", 3, rec);
        digging.showAd(mActivity, "d", "test", 1f, 7, rec);
        icon.showAd(mActivity, "i", "test", 7, 1f, rec);
        assertNull(mDecor.findViewById(R.id.native_ad_container));
        assertNull(mDecor.findViewById(R.id.im_ad_des_photo));
        assertNull(mDecor.findViewById(R.id.iv_speed));
        assertFalse(rec.calls.contains("onAdShow"));
    }
}

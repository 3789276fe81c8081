/*
 * Taps ads and checks where they lead. Four splash starts each tap the splash ad, and the
 * downloads, links, web pages and mini-program queries those taps cause are collected in opened
 * through targets and WeChatProvider. A logged-in home feed's ad rows are then tapped, and each
 * page opened is matched with one new click count in AppArea. A second test checks that red-bag
 * delays lacking a start post no delayed task.
 */
package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmerel.app.R;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.adapter.CoinAdAdapter;
import com.renmerel.zzxw.adapter.DeepLinkAdAdapter;
import com.renmerel.zzxw.adapter.RightImageAdAdapter;
import com.renmerel.zzxw.adapter.RightImageAdAdapter2;
import com.renmerel.zzxw.adapter.RightImageAdBasicAdapter;
import com.renmerel.zzxw.adapter.ThreeImageAdAdapter;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.net.api.Calls;
import com.renmerel.zzxw.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.AppArea;
import stubserver.StubServer;

/**
 * The h2000dp qualifier makes the screen 2000 dp tall, so the feed can lay out rows further down
 * at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AdClickTest {

    /**
     * Static so the provider instance Robolectric creates and targets fill the same list; it is
     * sorted after the splash part and cleared before the feed taps.
     */
    private static final List<String> opened = new ArrayList<>();

    /** WeChat's provider on the phone: records the mini program a query asks it to launch. */
    public static class WeChatProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The launch arguments arrive as the selection args, joined here with spaces; the
            // caller gets a null cursor back.
            opened.add("mini program " + uri.getLastPathSegment() + " " + String.join(" ", args));
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void eachAdTapOpensItsTargetAndFeedTapsAreReported() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Registered under the authority the mini-program launch queries, so that query reaches
        // query above.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        // the server's splash ads come in turn: four starts show each kind once
        for (int i = 0; i < 4; i++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The jump button turning visible marks that the splash ad is showing; the first child
            // of layout_splash is then tapped as the ad.
            until(() -> splash.findViewById(R.id.btn_jump).getVisibility() == View.VISIBLE);
            ((RelativeLayout) splash.findViewById(R.id.layout_splash)).getChildAt(0).performClick();
            targets(app);
        }
        // Sorted because which start shows which kind follows the server's turn, not the expected
        // order.
        Collections.sort(opened);
        assertEquals(Arrays.asList(
                "download " + DownloadService.class.getName() + " https://news.service.example/download/partner.apk",
                "link partnerapp://ad/open?from=splash",
                "mini program launchWXMiniprogram wx_partner_mini gh_partner pages/index/index?from=splash 0",
                "page https://m.app.example/ad/xpand/splash"), opened);

        // the feed's ad rows (shown to a logged-in user): each tap is reported to the server once and opens the ad's page
        PreferenceHelper.setString("USER_INFO", new Gson().toJson(Calls.login("13800001010")));
        // A copy of the click counts before the taps; only keys absent from it count as reported
        // below.
        Map<String, Integer> before = new HashMap<>(AppArea.AD_CLICKS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.getTabFragment(0).getView().findViewById(R.id.rv_news_list_fragment);
        List<View> rows = new ArrayList<>();
        // Waits until at least two ad rows are laid out; rows is refilled on every check.
        until(() -> adRows(feed, rows) >= 2);
        // Drops what the splash part and the feed's loading opened, so only the row taps remain.
        opened.clear();
        for (View row : rows) {
            long t = SystemClock.uptimeMillis();
            // A down and, 50 ms later, an up at the same point make one tap on the row.
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            run(100);
        }
        targets(app);
        // Each tapped ad adds one new key to AD_CLICKS; waiting for that many new keys lets the
        // report requests finish.
        until(() -> AppArea.AD_CLICKS.size() - before.size() == rows.size());
        List<String> shown = new ArrayList<>(), reported = new ArrayList<>();
        // substring(5) drops the "page " prefix, and the second path segment of the page URL is
        // taken as the ad's name, paired with one tap.
        opened.forEach(page -> shown.add(Uri.parse(page.substring(5)).getPathSegments().get(1) + " x1"));
        AppArea.AD_CLICKS.forEach((ad, clicks) -> {
            if (!before.containsKey(ad)) {
                // The key's first word with its click count; an ad reported twice would read x2
                // and no longer match shown.
                reported.add(ad.split(" ")[0] + " x" + clicks);
            }
        });
        Collections.sort(shown);
        Collections.sort(reported);
        assertEquals(shown, reported);
    }

    @Test
    public void aRedBagDelayWithoutItsStartSchedulesNoReward() {
        // the red bag's "start_end" delay in seconds with the start left out or only signed: the tapped ad goes on, no reward is timed
        Application app = RuntimeEnvironment.getApplication();
        // earlier tests' screens may still have tasks queued: none is added after the last of them
        Duration last = shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime();
        for (String delay : new String[] {"_5", "+_5"}) {
            // Gson fills the bean from JSON, so delayTime holds the delay text exactly as given.
            ItemRedBagBean bag = new Gson().fromJson("{\"gid\":\"rb01\",\"coin\":30,\"delayTime\":\"" + delay + "\"}", ItemRedBagBean.class);
            new CoinAdAdapter().scheduleRedBagReward(app, bag, 2);
            new DeepLinkAdAdapter().scheduleRedBagReward(app, bag, 2);
            new RightImageAdAdapter().scheduleRedBag(app, bag, 2);
            new RightImageAdAdapter2().scheduleRedBag(app, bag, 2);
            new RightImageAdBasicAdapter().scheduleRedBag(app, bag, 2);
            new ThreeImageAdAdapter().scheduleRedBag(app, bag, 2);
        }
        // Twelve calls, six adapters times two delays, leave the last scheduled time unchanged, so
        // none of them queued a task after it.
        assertEquals(last, shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime());
    }

    /** What the taps opened: a download, a link, a web page. */
    private static void targets(Application app) {
        // Drains every started service first; each is logged as a download with its class and its
        // url extra.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            opened.add("download " + service.getComponent().getClassName() + " " + service.getStringExtra("url"));
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            // A VIEW intent counts as an external link and a CommonWebViewActivity start as a web
            // page; any other start is dropped.
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                opened.add("link " + started.getDataString());
            } else if (started.getComponent().getClassName().equals(CommonWebViewActivity.class.getName())) {
                opened.add("page " + started.getStringExtra("WEB_URL"));
            }
        }
    }

    /** The ad rows ("广告") the feed shows. */
    private static int adRows(RecyclerView feed, List<View> rows) {
        rows.clear();
        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            TextView author = row.findViewById(R.id.tv_author_right_image_item);
            // Right-image and three-image rows keep the author label under different ids; the
            // second lookup covers the three-image layout.
            author = author != null ? author : row.findViewById(R.id.tv_author_three_image_item);
            // the first two groups, where the ad servers' platforms serve (the SDKs' own rows open their own landings)
            if (author != null && "广告".contentEquals(author.getText()) && row.getHeight() > 0 && feed.getChildAdapterPosition(row) < 12) {
                rows.add(row);
            }
        }
        return rows.size();
    }
}

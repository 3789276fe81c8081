/*
 * Opens NewsDetailActivity from a plain host activity, as the feed does, and checks reading
 * rewards against StubServer: the ring's stored progress, the server's coin total, the coin
 * animation's drawn text, and the guide for logged-out first visits. It reuses HomeFeedTest's
 * login, api and find. firstNews asks the server for page 1 of a channel with one item.
 */
package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static com.renmerel.zzxw.activity.HomeFeedTest.api;
import static com.renmerel.zzxw.activity.HomeFeedTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renmerel.news.utils.ConfigCache;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.model.NewsReadRuleBean;
import com.renmerel.zzxw.widget.CircleProgressView;
import com.renmerel.zzxw.widget.NewUserGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Test
    public void readingFillsTheRingAndTheServerGrantsTheCoinsOncePerArticle() throws Exception {
        HomeFeedTest.login("13800000031");
        String token = PreferenceHelper.getString("USER_TOKEN", "");
        // what Home stored: the server's read rule; the ring is a few ticks short of full from earlier reading
        NewsReadRuleBean rule = new Gson().fromJson(api("news/read/rule", "{}", token), NewsReadRuleBean.class);
        ConfigCache.setNewsRule(rule);
        // With readCycleSecond 3, for example, this stores 3 * 20 - 10 = 50.
        PreferenceHelper.setInt("READ_RECORD", rule.getReadCycleSecond() * 20 - 10);
        NewsBean news = firstNews("tech");

        NewsDetailActivity detail = open(news);
        assertEquals(news.getNewsUrl(), shadowOf(find(detail.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // The wait is on the server's total, read with the same token.
        until(() -> coins(token) == rule.getIncome());
        run(3000); // the +N coin animation plays, then the ring starts over
        // 0 means the ring's record was reset after the grant.
        assertEquals(0, PreferenceHelper.getInt("READ_RECORD", -1));
        // the coin animation played anew halfway through runs its full 2.1 s; played after a stop it plays again
        CircleProgressView ring = find(detail.getWindow().getDecorView(), CircleProgressView.class);
        ShadowChoreographer.setPaused(true); // frames follow the clock
        ring.playCoinAnimation(10);
        // The second animation starts 1000 ms after the first.
        frames(1000);
        ring.playCoinAnimation(20);
        // Here 1000 + 1300 = 2300 ms is past the first animation's 2.1 s end but only 1300 ms into
        // the second, so "+20" must still be drawn.
        frames(1300);
        assertEquals("+20", drawnText(ring));
        ring.stopAnimation();
        ring.playCoinAnimation(30);
        // 500 ms after a stop and a new play, the new value must be drawn.
        frames(500);
        assertEquals("+30", drawnText(ring));
        ShadowChoreographer.setPaused(false);
        detail.finish();

        // the same article again: no second grant
        open(news);
        // The run lets the refusal toast post.
        run(500);
        assertEquals("这篇文章已经加过金币了", ShadowToast.getTextOfLatestToast());
        assertEquals(rule.getIncome(), coins(token));

        // from a red-bag row whose delay ("start_end" seconds) leaves out the start: the article opens
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // "_5" has an empty start part before the underscore.
        NewsDetailActivity.start(feed, news, new Gson().fromJson("{\"gid\":\"rb01\",\"coin\":30,\"delayTime\":\"_5\"}", ItemRedBagBean.class), 2);
        detail = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        assertEquals(news.getNewsUrl(), shadowOf(find(detail.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void aLoggedOutFirstVisitShowsTheGuide() throws Exception {
        StubServer.start();
        NewsDetailActivity detail = open(firstNews("tech"));
        View guide = find(detail.getWindow().getDecorView(), NewUserGuideView.class);
        assertTrue(guide.isShown());
        guide.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // only the first visit
        assertEquals(null, find(open(firstNews("tech")).getWindow().getDecorView(), NewUserGuideView.class));
    }

    private static NewsBean firstNews(String channel) {
        // An empty token suffices for the article list.
        JsonObject list = api("news/article/list", "{\"channelId\":\"" + channel + "\",\"page\":\"1\",\"pageSize\":\"1\"}", "");
        return new Gson().fromJson(list.getAsJsonArray("list").get(0), NewsBean.class);
    }

    /** Opens the article as the feed's row does, from the activity showing it. */
    private static NewsDetailActivity open(NewsBean news) {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetailActivity.start(feed, news);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    /** Lets the clock run on frame by frame. */
    private static void frames(long millis) {
        // The clock moves in 16 ms steps, about one frame each, and idleFor runs whatever becomes
        // due. For example, 1000 ms runs 63 steps, 1008 ms in all.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The text a view draws now. */
    private static String drawnText(View view) {
        StringBuilder text = new StringBuilder();
        // The Canvas subclass records only the drawText(String, float, float, Paint) overload; the
        // bitmap only backs the canvas.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                text.append(s);
            }
        });
        return text.toString();
    }

    private static int coins(String token) {
        // The total is read from the server with the given token, as in HomeFeedTest.
        return api("user/info", "{}", token).get("totalVirtualAmount").getAsInt();
    }
}

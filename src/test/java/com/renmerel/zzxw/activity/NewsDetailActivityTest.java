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
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renmerel.news.utils.ConfigCache;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.model.NewsReadRuleBean;
import com.renmerel.zzxw.widget.NewUserGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        PreferenceHelper.setInt("READ_RECORD", rule.getReadCycleSecond() * 20 - 10);
        NewsBean news = firstNews("tech");

        NewsDetailActivity detail = open(news);
        assertEquals(news.getNewsUrl(), shadowOf(find(detail.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        until(() -> coins(token) == rule.getIncome());
        run(3000); // the +N coin animation plays, then the ring starts over
        assertEquals(0, PreferenceHelper.getInt("READ_RECORD", -1));
        detail.finish();

        // the same article again: no second grant
        open(news);
        run(500);
        assertEquals("这篇文章已经加过金币了", ShadowToast.getTextOfLatestToast());
        assertEquals(rule.getIncome(), coins(token));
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

    private static int coins(String token) {
        return api("user/info", "{}", token).get("totalVirtualAmount").getAsInt();
    }
}

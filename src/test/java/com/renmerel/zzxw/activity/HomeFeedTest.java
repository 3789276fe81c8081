/*
 * Drives the home feed end to end under Robolectric against StubServer. A user is logged in
 * through the HTTP API, HomeActivity is built, and the test then polls the main looper with until
 * and run until the recommended channel's RecyclerView is filled. Rows are inspected by binding a
 * fresh view holder for a position and gathering its visible text. The helpers form a chain:
 * channel finds the shown list fragment, rows gets its RecyclerView, holder and bind create and
 * bind a holder, and collect walks the view tree into a pipe-separated string. login must run
 * before any activity is built, because it starts the server and stores the preference entries the
 * app reads.
 */
package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmerel.ad.GdtAdLoaderTest;
import com.renmerel.ad.adview.DianjingAdView;
import com.renmerel.app.R;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.widgets.adapter.ItemDelegateProvider;
import com.renmerel.zzxw.adapter.BaseAdAdapter;
import com.renmerel.zzxw.adapter.RightImageAdAdapter;
import com.renmerel.zzxw.dialog.HomeBoxDialog;
import com.renmerel.zzxw.dialog.HourRedBagDialog;
import com.renmerel.zzxw.fragment.NewsListFragment;
import com.renmerel.zzxw.model.HippoNewsBean;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.widget.MenuPopWindow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sdk.searchsdk.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stubserver.AppArea;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GdtAdLoaderTest.ShadowDexLoader.class)
public class HomeFeedTest {

    @Test
    public void feedListsTheChannelsNewsWithAdsRedBagsBannersAndTheBox() throws Exception {
        // Logging in first makes HomeActivity start as a logged-in user with the server's token.
        login("13800000021");
        // The jar is installed before Home starts, so the ad loader, shadowed by the class-level
        // ShadowDexLoader, can serve group 2's GDT ad.
        GdtAdLoaderTest.installJar();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment feed = home.getTabFragment(0);
        View page = feed.getView();
        // ad rows from the platform the server names, in each group of five at the position the ad config gives
        int[] adAt = {3, 1, 3, 1, 3};
        // Group g's ad row is 2 + 5*g + adAt[g % 2], because two header rows come first. For
        // example, g = 2 gives 2 + 10 + 3 = 15. The % 2 keeps later groups in range: g = 5 gives 2
        // + 25 + 1 = 28, the Baidu row checked after a load-more.
        IntPredicate adShown = g -> texts(rows(feed), 2 + 5 * g + adAt[g % 2]).contains("广告");
        // 27 items is 2 header rows plus 5 groups of 5 news rows. Ads load asynchronously, so all
        // five ad slots are polled together with the count.
        until(() -> rows(feed) != null && rows(feed).getAdapter().getItemCount() == 27 && IntStream.range(0, 5).allMatch(adShown));
        RecyclerView list = rows(feed);
        // groups 2 to 4 from GDT (the jar in the app's files folder), 360 Torch and Toutiao
        assertTrue(texts(list, 15).startsWith("广点通广告 YOUR_GDT_APP_ID-YOUR_GDT_POS_ID-"));
        assertEquals("点睛信息流 YOUR_TORCH_APP_ID-dianjing_feed_1|广告|", texts(list, 18));
        assertEquals("信息流 YOUR_TT_APP_ID-tt_feed_1-0|广告|", texts(list, 25));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_layout)).getChildAt(0);
        // The first four tab titles, joined, give the channel order; the first of them names the
        // channel that channel() looks for.
        assertEquals("推荐科技体育财经", IntStream.range(0, 4).mapToObj(i -> ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_title)).getText())
                .collect(Collectors.joining()));
        for (int g = 0; g < 5; g++) {
            // The second bound keeps the index inside the 27 items.
            for (int i = 0; i < 5 && 2 + 5 * g + i < 27; i++) {
                // Each row carries the ad marker exactly when it is its group's ad slot; the row's
                // text is the failure message.
                assertEquals(texts(list, 2 + 5 * g + i), i == adAt[g], texts(list, 2 + 5 * g + i).contains("广告"));
            }
        }
        // the red bag of group 0 on its first news row, counted in the hourly badge with the other one
        assertEquals("早高峰地铁新增三条线路|财经观察|+30金币|", texts(list, 2));
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_hour_count)).getText().toString());
        assertTrue(page.findViewById(R.id.tv_hour_count).isShown());
        // the hourly red-bag tip with the server's text, shown once by itself, toggled by the badge
        until(() -> shadowOf(home.getApplication()).getLatestPopupWindow() != null);
        PopupWindow tip = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing() && collect(tip.getContentView(), new StringBuilder()).contains("整点红包每小时可领一次"));
        // a notice part whose colour is no colour shows uncoloured
        ((MenuPopWindow) tip).updateHomeTipNoticeText("{限时|#FF50}&&加倍");
        assertTrue(collect(tip.getContentView(), new StringBuilder()).endsWith("每小时可领一次限时加倍|"));
        page.findViewById(R.id.layout_hour_coin).performClick();
        assertTrue(!tip.isShowing());
        // the emergency marquee, and the top banners opening their pages
        assertEquals("系统将于今晚 23:00 维护 30 分钟", ((TextView) page.findViewById(R.id.tv_publish)).getText().toString());
        // Position 0 is the banner row; its click starts a web page given by the WEB_URL extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://m.app.example/index.html#/guide", shadowOf(home).getNextStartedActivity().getStringExtra("WEB_URL"));
        // a 360 Torch ad without a description bound to the holder of the one before: the row folds away, a tap opens nothing
        RecyclerView.ViewHolder torch = holder(list, 18);
        // Row 18 is replaced by an ad adapter around an empty DianjingAdView, then the same holder
        // is rebound to it.
        channel(feed).showItem(new RightImageAdAdapter(new DianjingAdView()), 18);
        list.getAdapter().bindViewHolder(torch, 18);
        // The tap is a synthetic down and up at (10, 10), 50 ms apart, sent through the touch path
        // rather than performClick.
        long t = SystemClock.uptimeMillis();
        torch.itemView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        torch.itemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // A layout height of 0 is the folded row.
        assertEquals(0, torch.itemView.getLayoutParams().height);
        assertNull(shadowOf(home).getNextStartedActivity());

        // a pull up appends the next page (group 5 from Baidu), a pull down starts over, each time; the last pull up finds no more
        SmartRefreshLayout pull = (SmartRefreshLayout) list.getParent();
        // Each loop pass does a load-more to 52 items (27 plus 25, groups 5 to 9), checks their ad
        // slots, then refreshes back to 27. Two passes show paging starts over each time.
        for (int i = 0; i < 2; i++) {
            pull.autoLoadMore();
            until(() -> pull.getState() == RefreshState.None && list.getAdapter().getItemCount() == 52 && IntStream.range(5, 10).allMatch(adShown));
            assertEquals("广告位 baidu_feed_1|广告|", texts(list, 28));
            pull.autoRefresh();
            until(() -> pull.getState() == RefreshState.None && list.getAdapter().getItemCount() == 27);
        }
        pull.autoLoadMore();
        until(() -> pull.getState() == RefreshState.None && list.getAdapter().getItemCount() == 52);
        // After the second page, a load-more settles back to the None state with the count still
        // 52.
        pull.autoLoadMore();
        until(() -> pull.getState() == RefreshState.None);
        assertEquals(52, list.getAdapter().getItemCount());
        // Refreshing restores row 2 as the red-bag news for the next steps.
        pull.autoRefresh();
        until(() -> pull.getState() == RefreshState.None && list.getAdapter().getItemCount() == 27);

        // opening the red-bag news marks it read, its page claims the bag for coins, the feed and badge follow
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // bind rebinds row 2 after the click, so the title colour reflects the read state.
        assertEquals(home.getResources().getColor(R.color.color_90), ((TextView) bind(list, 2).findViewById(R.id.tv_title_three_image_item)).getCurrentTextColor());
        // The detail screen is built from the intent the row's click started.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        until(() -> ShadowDialog.getLatestDialog() instanceof HourRedBagDialog);
        assertEquals("30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin)).getText().toString());
        // This gives the claim's result time to reach the feed and the badge.
        run(300);
        // The coin part of the row is gone and the badge drops from 2 to 1.
        assertEquals("早高峰地铁新增三条线路|财经观察|", texts(list, 2));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_hour_count)).getText().toString());
        detail.finish();

        // the treasure box: open now, claimed for coins, then the dialog leads to search
        until(() -> "领取".equals(((TextView) page.findViewById(R.id.tv_box_status)).getText().toString()));
        page.findViewById(R.id.layout_box).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof HomeBoxDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin)).getText().toString().contains("50"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The total is read straight from the server with the stored token, not from the UI.
        assertEquals(80, api("user/info", "{}", PreferenceHelper.getString("USER_TOKEN", "")).get("totalVirtualAmount").getAsInt());

        // back from the last channel, the first one's page shows its list again
        tabs.getChildAt(3).performClick();
        // The wait lets the switch to the last tab settle before returning to the first.
        run(300);
        tabs.getChildAt(0).performClick();
        until(() -> rows(feed) != null && rows(feed).isShown() && rows(feed).getAdapter().getItemCount() == 27);
    }

    @Test
    public void theRouterNamesTheSourceEachChannelReadsFrom() throws Exception {
        // Each pair is a phone number and the news source the server's router gives that user,
        // which Home stores under NEWS_SOURCE.
        for (String[] user : new String[][] {{"13800000028", "hippo"}, {"13800000029", "toutiao"}}) {
            login(user[0]);
            Fragment feed = Robolectric.buildActivity(HomeActivity.class).setup().get().getTabFragment(0);
            // Any count above 6 is enough for rows 2 and 3 to exist.
            until(() -> rows(feed) != null && rows(feed).getAdapter().getItemCount() > 6);
            assertEquals(user[1], PreferenceHelper.getString("NEWS_SOURCE", ""));
            assertTrue(texts(rows(feed), 2).startsWith("早高峰地铁新增三条线路|"));
            // a one-image row with a red bag shows its source beside the coins
            Class<? extends ItemDelegateProvider> news = user[1].equals("hippo") ? HippoNewsBean.class : NewsBean.class;
            BaseAdAdapter row = (BaseAdAdapter) new Gson().fromJson("{\"title\":\"单图\",\"source\":\"本地\",\"images\":[{\"url\":\"https://news.service.example/img/re002_1.png\"}],"
                    + "\"middle_image\":{\"url\":\"https://news.service.example/img/re002_1.png\"}}", news).transform();
            // delayTime uses "start_end" seconds.
            row.setRedBag(new Gson().fromJson("{\"gid\":\"rb01\",\"coin\":30,\"delayTime\":\"1_3\"}", ItemRedBagBean.class));
            channel(feed).showItem(row, 3);
            assertEquals("单图|本地|+30金币|", texts(rows(feed), 3));
            int shown = rows(feed).getAdapter().getItemCount();
            // onLoadMore is called directly on the fragment rather than through autoLoadMore.
            channel(feed).onLoadMore((SmartRefreshLayout) rows(feed).getParent());
            until(() -> rows(feed).getAdapter().getItemCount() > shown);
            // Every row from 3 on comes from the following page or is the inserted row, so page
            // 1's first headline must not appear again.
            for (int i = 3; i < rows(feed).getAdapter().getItemCount(); i++) {
                assertTrue(!texts(rows(feed), i).startsWith("早高峰地铁新增三条线路|")); // the next page, no repeat
            }
        }
    }

    /** The first channel's list page (the one shown). */
    static NewsListFragment channel(Fragment feed) {
        // Only a list fragment that already has a view and is named "推荐" matches. null is returned
        // before it is created, which rows passes on and the until conditions check.
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && f.getView() != null && "推荐".equals(((NewsListFragment) f).getChannelBean().getChannelName())) {
                return (NewsListFragment) f;
            }
        }
        return null;
    }

    static RecyclerView rows(Fragment feed) {
        return channel(feed) == null ? null : channel(feed).getView().findViewById(R.id.rv_news_list_fragment);
    }

    /** The texts a row shows, as the list binds it. */
    static String texts(RecyclerView list, int i) {
        return collect(bind(list, i), new StringBuilder());
    }

    private static View bind(RecyclerView list, int i) {
        return holder(list, i).itemView;
    }

    /**
     * A fresh holder of the item's view type is created and bound outside the list. This gives a
     * position's bound content even when it is off screen, though its views are never laid out.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h;
    }

    /**
     * The walk is depth-first. Each VISIBLE TextView's text is appended, followed by '|', and the
     * subtree of any view that is not VISIBLE is skipped. Visibility is used rather than isShown
     * because the holders are detached. A news row gives, for example, "早高峰地铁新增三条线路|财经观察|+30金币|".
     */
    private static String collect(View v, StringBuilder out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
        return out.toString();
    }

    /** The first view of the type under v. */
    static <T> T find(View v, Class<T> type) {
        // The walk is pre-order: v itself if it is of the type, else the first match among its
        // children in order, else null.
        T found = type.isInstance(v) ? type.cast(v) : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), type);
        }
        return found;
    }

    /** Logs the phone in on the server (code from its outbox) and stores the user as LoginActivity does. */
    static void login(String phone) throws Exception {
        // The server is started before the two calls. The verifycode call returns a codeToken, and
        // the code itself is read from AppArea.OUTBOX under the phone number.
        StubServer.start();
        String codeToken = api("user/register/verifycode", "{\"mobile\":\"" + phone + "\"}", "").get("codeToken").getAsString();
        JsonObject user = api("user/login", "{\"mobile\":\"" + phone + "\",\"codeToken\":\"" + codeToken + "\",\"verifyCode\":\""
                + AppArea.OUTBOX.get(phone) + "\"}", "");
        PreferenceHelper.setString("USER_GID", user.get("userGid").getAsString());
        PreferenceHelper.setString("USER_ID", user.get("userId").getAsString());
        PreferenceHelper.setString("USER_TOKEN", user.get("userToken").getAsString());
        PreferenceHelper.setString("USER_INFO", user.toString());
    }

    /** Posts JSON to the app's API on the stand-in server; the answer's content. */
    static JsonObject api(String path, String json, String token) {
        try {
            // The base URL comes from the system property named by StubServer.SETTING. The token
            // travels in header "t" and is empty before login.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.SETTING) + "/news.service.example/api/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("t", token);
            // With setDoOutput(true), writing the body makes HttpURLConnection send a POST.
            try (OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Only the answer's "content" object is returned.
            return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("content");
        } catch (Exception e) {
            // Any I/O or parse failure becomes an AssertionError, so callers fail the test without
            // declaring exceptions.
            throw new AssertionError(e);
        }
    }
}

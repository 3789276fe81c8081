/*
 * Tests the DKSearch search module against the stub server. init fetches settings by app id, and
 * setUesrId fetches reward settings per user. Both land asynchronously and are polled through the
 * static getters. SearchView shows hot words and opens SearchActivity, which lists results, and
 * reportSearch posts to the server, which records the posts in SearchArea.REPORTS. DKSearch keeps
 * static state between tests, including a reward countdown with its handler and timerTask. That is
 * why setUp logs the user out and one test restores the static fields afterwards.
 */
package com.sdk.searchsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.renmerel.app.R;
import com.sdk.searchsdk.entity.KeyWordEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.SearchArea;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DKSearchTest {
    /**
     * The app id for which the stub server returns the full app block; "bare-app" and "quiet-app"
     * return other settings.
     */
    private static final String APP_ID = "YOUR_DKSEARCH_APP_ID";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        DKSearch.userLogout(app); // a countdown left by an earlier test would keep startTimer from starting
    }

    /**
     * Polls up to 500 times, sleeping 10 ms each time and idling the main looper so that posted
     * callbacks run, then fails if the condition never became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void initApp() throws InterruptedException {
        DKSearch.init(app, APP_ID);
        // REWARD_COUNT_SERIVCE reaching 5 is the sign that init's answer for APP_ID has been
        // stored; for "bare-app" the same key reaches 3.
        await(() -> DKSearch.getRewardCount(app, "REWARD_COUNT_SERIVCE") == 5);
    }

    @Test
    public void initThenUserIdDriveTheGetters() throws Exception {
        initApp();
        assertEquals("dk-1001", DKSearch.getPid());
        assertTrue(DKSearch.isAppHotWordsShown());
        assertTrue(DKSearch.isHotPageAdEnabled());
        // Before any user id is set, rewards are off and the per-user REWARD_COUNT is 0.
        assertFalse(DKSearch.isRewardEnabled(app));
        assertEquals(0, DKSearch.getRewardCount(app, "REWARD_COUNT"));

        DKSearch.setUesrId(app, "u-getters");
        await(() -> DKSearch.getRewardCount(app, "REWARD_COUNT") == 5);
        assertTrue(DKSearch.isRewardEnabled(app));
    }

    @Test
    public void initWithoutTheAppBlockLeavesTheDefaults() throws Exception {
        DKSearch.init(app, "bare-app");
        await(() -> DKSearch.getRewardCount(app, "REWARD_COUNT_SERIVCE") == 3);
        assertEquals("", DKSearch.getPid());
        assertFalse(DKSearch.isAppHotWordsShown());
        assertFalse(DKSearch.isRewardEnabled(app));
    }

    @Test
    public void initAgainAfterOnDestoryTakesTheSettings() throws Exception {
        // onDestory replaces these static fields, so they are saved here and put back in the
        // finally block.
        Object handler = ReflectionHelpers.getStaticField(DKSearch.class, "handler");
        Object task = ReflectionHelpers.getStaticField(DKSearch.class, "timerTask");
        try {
            DKSearch.onDestory();
            DKSearch.setUesrId(app, "u-again"); // the server gives this user rewards and a countdown
            initApp();
            assertEquals(5, DKSearch.getRewardCount(app, "REWARD_COUNT"));
        } finally { // the next tests' countdown
            ReflectionHelpers.setStaticField(DKSearch.class, "handler", handler);
            ReflectionHelpers.setStaticField(DKSearch.class, "timerTask", task);
        }
    }

    @Test
    public void searchBarShowsWeightedHotWordAndOpensItsSearch() throws Exception {
        initApp();
        SearchView bar = new SearchView(app);
        Set<String> shown = new HashSet<>();
        // Each onResume draws a hot word by weight. Forty draws are relied on to show both words
        // of nonzero weight at least once.
        for (int i = 0; i < 40; i++) {
            bar.onResume();
            shown.add(((TextView) bar.getChildAt(0)).getText().toString());
        }
        // the server's word of weight 0 is never shown
        assertEquals(new HashSet<>(Arrays.asList("天气预报", "春节放假安排")), shown);

        // The click opens SearchActivity, passing the currently shown word as a KeyWordEntity
        // under "KEY_WORDS" inside the "BUNDLE" extra.
        bar.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        KeyWordEntity word = started.getBundleExtra("BUNDLE").getParcelable("KEY_WORDS");
        assertEquals(((TextView) bar.getChildAt(0)).getText().toString(), word.text);
    }

    @Test
    public void emptyHotWordsLeaveTheDefaultText() throws Exception {
        DKSearch.init(app, "quiet-app");
        // The pid changing to "dk-2002" shows that quiet-app's settings have arrived. Their
        // hot-word list is empty, so the bar keeps the default string.
        await(() -> "dk-2002".equals(DKSearch.getPid()));
        SearchView bar = new SearchView(app);
        assertEquals(app.getString(R.string.dksearch_default_word), ((TextView) bar.getChildAt(0)).getText().toString());
    }

    /**
     * Opens SearchActivity with the same extras the bar's click builds and waits until the list
     * has items. It collects the titles, clicks the first item, then destroys the screen so the
     * next call starts a fresh one.
     */
    private List<String> searchTitles(String word) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_WORDS", new KeyWordEntity(word, 2));
        Intent intent = new Intent(app, SearchActivity.class).putExtra("BUNDLE", bundle);
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        final ListView list = screen.get().findViewById(R.id.dksearch_list);
        await(() -> list.getCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add((String) list.getItemAtPosition(i));
        }
        // A click on position 0 with no view passes the first result's page to the native pager
        // callback.
        list.performItemClick(null, 0, 0);
        screen.destroy();
        return titles;
    }

    @Test
    public void searchActivityListsTheResultsOfItsWord() throws Exception {
        DKSearch.init(app, APP_ID);
        final List<String> opened = new ArrayList<>();
        // Each searchTitles call clicks its first item, so the two searches add one URL each, in
        // search order.
        DKSearch.setNativePagerCallBack(opened::add);
        assertEquals(Arrays.asList("未来七天天气预报：北方大范围降温", "周末天气预报：南方多地有雨"), searchTitles("天气预报"));
        assertEquals(Arrays.asList("新款手机上市：续航提升三成", "手机省电的五个小技巧"), searchTitles("手机"));
        assertEquals(Arrays.asList("https://m.news.example/weather/7days", "https://m.news.example/tech/phone"), opened);
    }

    @Test
    public void reportSearchReachesTheServer() throws Exception {
        DKSearch.init(app, APP_ID);
        // The attribute 4 is passed as an int but is expected in the recorded report as the string
        // "4".
        HotWordsLoader.getInstance().reportSearch(app, 1, "高铁票", "", "", "", 4);
        await(() -> SearchArea.REPORTS.stream().anyMatch(r -> APP_ID.equals(r.get("pid"))
                && "高铁票".equals(r.get("text")) && "4".equals(r.get("attribute"))));
    }

    @Test
    public void rewardCountdownNotifiesAtZeroAndStartsAgain() throws Exception {
        initApp();
        final int[] calls = {0};
        DKSearch.addRewardListener(() -> calls[0]++);
        DKSearch.setUesrId(app, "u-timer"); // the server gives this user rewards and a 60 s countdown
        await(() -> DKSearch.getRewardCount(app, "REWARD_COUNT") == 5);
        // The user's countdown is 60 s, so 59 s of idle time gives no notice and 2 s more gives
        // the first notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, calls[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, calls[0]);
        // A further hour of idle time adds exactly one more call, so the restarted countdown fires
        // once within that hour and not every 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
        assertEquals(2, calls[0]);
    }
}

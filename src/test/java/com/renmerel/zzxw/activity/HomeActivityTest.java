/*
 * Builds HomeActivity against StubServer and checks its bottom tabs. With video shown there are
 * four tabs, each tap selects and shows its page, each page fills in from the servers, and
 * floating banners are not doubled on a reload. In the pure version and in the store channel only
 * home and me remain, and the store channel shows this screen no new-user dialog after a
 * registration event. Each step waits on the main looper through run and until.
 */
package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renmerel.app.R;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.JsBridge;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.dialog.NewUserDialog;
import com.renmerel.zzxw.dialog.NewUserRewardDialog;
import com.renmerel.zzxw.fragment.HomeFragment;
import com.renmerel.zzxw.model.event.LoginEvent;
import com.renmerel.zzxw.presenter2.HomePresenter;
import com.shizhefei.view.indicator.FixedIndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test, since the screens built here load from it.
        StubServer.start();
    }

    @Test
    public void homeShowsItsTabsAndEachTabShowsItsPage() throws Exception {
        // what the server's app config stored (HomePresenter.loadGlobalConfig)
        PreferenceHelper.setBoolean("SHOW_VIDEO", true);
        // The flag is set first, so the tabs built during setup include video.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FixedIndicatorView tabs = home.findViewById(R.id.v_indicator);
        assertEquals(Arrays.asList("首页", "视频", "任务", "我"), titles(tabs));
        ViewPager pager = home.findViewById(R.id.home_view_pager);
        for (int i = 0; i < 4; i++) {
            // Tapping an indicator child switches the pager; run lets the switch and the
            // fragments' visibility settle.
            tabs.getChildAt(i).performClick();
            run(300);
            assertEquals(i, pager.getCurrentItem());
            // The user-visible hint and isShown together confirm that the selected page is the one
            // on screen.
            assertTrue(home.getTabFragment(i).getUserVisibleHint() && home.getTabFragment(i).getView().isShown());
        }
        // each page with its content: the news and video channels from the servers, the task centre page, the login entry
        until(() -> channelTabs(home.getTabFragment(0).getView()) > 0 && channelTabs(home.getTabFragment(1).getView()) > 0);
        // Searched depth-first, as the web view sits inside the fragment's layout.
        WebView task = findWebView((ViewGroup) home.getTabFragment(2).getView());
        // the task centre page with the "weshare" bridge, its login info pushed once shown
        assertTrue(shadowOf(task).getJavascriptInterface("weshare") instanceof JsBridge);
        // The last URL loaded is the javascript: call, so it came after the page URL.
        assertEquals("javascript:jsb.setLoginInfo()", shadowOf(task).getLastLoadedUrl());
        // With no user stored, the me page shows its login-failed layout.
        assertEquals(View.VISIBLE, home.getTabFragment(3).getView().findViewById(R.id.rl_login_failed_my_fragment).getVisibility());

        // the home page's floating banners, fetched again on the next start, are not added twice
        HomePresenter presenter = (HomePresenter) ((HomeFragment) home.getTabFragment(0)).getPresenter();
        until(() -> presenter.getBanners().size() > 0);
        // The count after the first fetch, kept to compare after the reload.
        int banners = presenter.getBanners().size();
        // Emptying the stored banner data gives a signal: it is filled again once the reload's
        // answer is stored.
        PreferenceHelper.setString("BANNER_DATA", "");
        presenter.loadBanners();
        until(() -> !PreferenceHelper.getString("BANNER_DATA", "").isEmpty());
        // Equal counts mean the reload did not append the banners it already had.
        assertEquals(banners, presenter.getBanners().size());
    }

    @Test
    public void pureVersionShowsHomeAndMeOnly() throws Exception {
        // Both flags are set, yet only two tabs appear: PURE_VERSION wins over SHOW_VIDEO.
        PreferenceHelper.setBoolean("PURE_VERSION", true);
        PreferenceHelper.setBoolean("SHOW_VIDEO", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FixedIndicatorView tabs = home.findViewById(R.id.v_indicator);
        assertEquals(Arrays.asList("首页", "我"), titles(tabs));
        tabs.getChildAt(1).performClick();
        run(300);
        assertTrue(home.getTabFragment(1).getView().isShown());
        // a link to Me opens it at once
        HomeActivity linked = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("weshare://newslook.home/main?tab=my"))).setup().get();
        run(300);
        // In the pure version me is index 1, so the link lands there.
        assertTrue(linked.getTabFragment(1).getView().isShown());
    }

    @Test
    public void storeChannelRunsThePureVersionWithoutTheFullVersionsBanners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package info Robolectric keeps for the app before the activity reads it at
        // setup.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.2.0"; // the server's newest: no update
        info.applicationInfo.metaData = new Bundle();
        // The channel comes from application meta-data; with this value home is built pure, as the
        // two tabs show.
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", "store_hw");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(Arrays.asList("首页", "我"), titles(home.findViewById(R.id.v_indicator)));
        // The sleep lets worker-thread requests finish; run then delivers their results on the
        // main looper.
        Thread.sleep(1000);
        run(300);
        HomeFeedTest.login("13800000024");
        LoginEvent event = new LoginEvent();
        event.setLogin(true); // a new registration (bizStatus 0)
        // Posted after the login so the screen reacts as to a fresh registration.
        EventPoster.postEvent(event);
        Thread.sleep(1000);
        run(300);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // (screens of earlier tests get the event too)
            // A dialog belongs to this screen only if its context wraps home; none of those may be
            // a new-user dialog.
            assertFalse(((ContextWrapper) dialog.getContext()).getBaseContext() == home && (dialog instanceof NewUserDialog || dialog instanceof NewUserRewardDialog));
        }
    }

    private static List<String> titles(FixedIndicatorView tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab view keeps its title in tv_title_name.
            titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_title_name)).getText().toString());
        }
        return titles;
    }

    /** Channel tabs in the page's ScrollIndicatorView (its tab row is its only child). */
    private static int channelTabs(View page) {
        return ((ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_layout)).getChildAt(0)).getChildCount();
    }

    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Returns the first web view in child order, searching each branch fully before the
            // next; null if there is none.
            WebView found = child instanceof WebView ? (WebView) child : child instanceof ViewGroup ? findWebView((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

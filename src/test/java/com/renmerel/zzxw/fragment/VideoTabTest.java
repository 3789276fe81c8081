/*
 * Checks HomeActivity's video tab against the stub server. It waits until home has stored the
 * server's banners, opens the second tab, checks the three channel names, then clicks each channel
 * and waits for its first video title. Last it taps the tab's banner and checks that it starts
 * CommonWebViewActivity with the gold page. firstTitle reads row 0 from whichever channel page is
 * visible.
 */
package com.renmerel.zzxw.fragment;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshFlingListView;
import com.renmerel.app.R;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.activity.CommonWebViewActivity;
import com.renmerel.zzxw.activity.HomeActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @Test
    public void videoTabShowsEachSdkChannelsListAndItsBannerOpens() throws Exception {
        StubServer.start();
        PreferenceHelper.setBoolean("SHOW_VIDEO", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the home page stores the server's banners, the video page among them
        until(() -> PreferenceHelper.getString("BANNER_DATA", "").contains("float_video"));
        ((FixedIndicatorView) home.findViewById(R.id.v_indicator)).getChildAt(1).performClick();
        run(300);
        Fragment video = home.getTabFragment(1);
        // The tab layout's first child holds one TextView per channel, in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) video.getView().findViewById(R.id.tab_layout)).getChildAt(0);
        until(() -> tabs.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("推荐", "搞笑", "美食"), names);
        // each tab shows its channel's videos
        List<String> firstVideos = Arrays.asList("城市夜景延时摄影", "猫咪偷吃被当场抓住", "三分钟做一碗葱油面");
        for (int i = 0; i < 3; i++) {
            tabs.getChildAt(i).performClick();
            String want = firstVideos.get(i);
            // The channel's list loads after the click; firstTitle stays null or stale until it
            // does, so this polls.
            until(() -> want.equals(firstTitle(video)));
        }
        // the video page's banner (the first of two in rotation), opening its own page
        View banner = video.getView().findViewById(R.id.iv_active_ad);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The banner's link reaches the page as the WEB_URL extra.
        assertEquals("https://m.app.example/index.html#/gold", page.getStringExtra("WEB_URL"));
    }

    /** The first row of the channel list now shown. */
    private static String firstTitle(Fragment video) {
        // The tab's child fragments are its channel pages; the one marked visible, with its view
        // built, is the channel on screen.
        for (Fragment page : video.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                ListView list = ((PullToRefreshFlingListView) page.getView().findViewById(R.id.list_view)).getRefreshableView();
                // A list with one row or none counts as not yet loaded, so the caller keeps
                // polling.
                if (list.getAdapter() != null && list.getAdapter().getCount() > 1) {
                    // Row 0 is built afresh from the adapter, so its title is read without relying
                    // on laid-out list children.
                    View row = list.getAdapter().getView(0, null, list);
                    return ((TextView) row.findViewById(R.id.bdvsdk_item_title)).getText().toString();
                }
            }
        }
        // No visible page has loaded yet; null never equals the wanted title.
        return null;
    }
}

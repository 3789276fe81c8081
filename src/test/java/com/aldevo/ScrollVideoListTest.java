/*
 * Drives the channel video list under Robolectric against StubServer. Each test builds a host
 * activity, initializes the SDK, adds a ScrollVideoFragment for one channel id, and waits until
 * the adapter holds more than the footer row. It then reads rows through the adapter's getView,
 * clicks them, and builds whatever activity the host recorded as started from that intent, to
 * check the played stream, the browser's loaded URL or the back behaviour. The host and list
 * fields are set by openChannel, so title() and the assertions need it to have run first. The last
 * test is the exception: it assigns list itself.
 */
package com.aldevo;

import static com.renmerel.zzxw.Looper2.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import com.aldevo.libbdvsdk.R;
import com.aldevo.libbdvsdk.VideoListActivity;
import com.aldevo.libbdvsdk.VideoListPlayerActivity;
import com.aldevo.libbdvsdk.fragment.ScrollVideoFragment;
import com.baidu.video.lib.ui.web.SimpleBrowserActivity;
import com.handmark.pulltorefresh.library.PullToRefreshFlingListView;
import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScrollVideoListTest {
    private FragmentActivity host;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Started before every test so the SDK's requests in openChannel get answers; the expected
        // titles and counts are the rows it serves for each channel id.
        StubServer.start();
    }

    /** The channel tab as VideoFragment builds it: initialize, resume tracking, one ScrollVideoFragment. */
    private void openChannel(int channelId) throws Exception {
        // a user's finger on the screen: no keyboard selection keeps the footer in view
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The SDK is initialized with the host before the fragment exists, so it is already set up
        // when commitNow attaches the fragment and loading begins.
        BdvSdk.initialize(host, "128");
        BdvSdk.onActivityResume(host);
        ScrollVideoFragment fragment = new ScrollVideoFragment();
        fragment.setChannelId(channelId);
        // commitNow runs the transaction synchronously, so the fragment's view, including
        // R.id.list_view, exists before the findViewById on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The pull-to-refresh wrapper holds the real ListView; getRefreshableView unwraps it so
        // adapter and selection calls reach the list itself.
        list = ((PullToRefreshFlingListView) host.findViewById(R.id.list_view)).getRefreshableView();
        // With only the footer the count is 1, so a count above 1 means at least one row of the
        // first page has arrived.
        until(() -> list.getAdapter().getCount() > 1);
    }

    /**
     * Builds a fresh row view for the position, passing no recycled view, and reads its title
     * text; ad rows expose the same title view, which the ad assertions rely on.
     */
    private String title(int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.bdvsdk_item_title)).getText().toString();
    }

    @Test
    public void channelListShowsFirstPageWithAdsAndLoadsNextPageAtTheBottom() throws Exception {
        openChannel(2);
        ListAdapter adapter = list.getAdapter();
        // 8 videos, ads at positions 3 and 8, and the footer
        assertEquals(11, adapter.getCount());
        assertEquals("猫咪偷吃被当场抓住", title(0));
        assertEquals("新用户专享：看视频领红包", title(3));
        assertEquals("限时优惠：年货节全场满减", title(8));
        // Position 4 holds a video title, showing the ad at 3 sits between videos rather than
        // ending the page.
        assertEquals("宿舍里的魔性舞蹈", title(4));

        // Selecting the last index, the footer, brings it into view; the test relies on that to
        // trigger loading the second page.
        list.setSelection(adapter.getCount() - 1);
        // Above 15 means the whole second page is in: 11 minus the old footer gives 10, plus 4
        // videos, 1 ad and the new footer makes 16.
        until(() -> list.getAdapter().getCount() > 15);
        // 4 more videos and one more ad at position 13
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("外卖小哥的才艺", title(10));
        assertEquals("下载游戏领取新手礼包", title(13));
        assertEquals("办公室恶作剧合集", title(14));
        // Position 15 is the footer again, now after the second page, and its tip text is read
        // from R.id.load_tip.
        View footer = list.getAdapter().getView(15, null, list);
        assertEquals("没有更多了", ((TextView) footer.findViewById(R.id.load_tip)).getText().toString());
    }

    @Test
    public void tappingVideoPlaysItsStreamAndBackCloses() throws Exception {
        openChannel(1);
        // performClick on a freshly built row runs its click listener without the row being in the
        // list; the host records the resulting startActivity for the next line.
        list.getAdapter().getView(0, null, list).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoListPlayerActivity.class.getName(), intent.getComponent().getClassName());

        // The player is built from the recorded intent, so what it plays depends on what the row
        // click put into that intent.
        ActivityController<VideoListPlayerActivity> player = Robolectric.buildActivity(VideoListPlayerActivity.class, intent).setup();
        // The VideoView can sit at any depth under frame_container, hence the recursive search.
        VideoView video = findVideoView((ViewGroup) player.get().findViewById(R.id.frame_container));
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://app.video.baidu.com/thapi/stream/v101.mp4", shadow.getVideoPath());
        // ShadowVideoView records calls made on the view; START means start() was called on it
        // after the path was set.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        player.get().onBackPressed();
        assertTrue(player.get().isFinishing());
    }

    /**
     * Depth-first search that returns the first VideoView found, or null when the subtree has
     * none; a subgroup that contains one is searched twice, once to test and once to return.
     */
    private static VideoView findVideoView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof VideoView) {
                return (VideoView) child;
            }
            if (child instanceof ViewGroup && findVideoView((ViewGroup) child) != null) {
                return findVideoView((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void tappingAdOpensBrowserAtLandingUrl() throws Exception {
        openChannel(3);
        // Position 3 is an ad row on this channel's first page, so its click opens
        // SimpleBrowserActivity instead of the player.
        list.getAdapter().getView(3, null, list).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SimpleBrowserActivity.class.getName(), intent.getComponent().getClassName());

        SimpleBrowserActivity browser = Robolectric.buildActivity(SimpleBrowserActivity.class, intent).setup().get();
        // The browser's web view is taken as the first child of the content frame, so this relies
        // on that activity adding it there.
        WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://app.video.baidu.com/thapi/landing/ad0?block=video_sdk_3", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void videoListActivityShowsChannelFromExtra() throws Exception {
        // Only the channelId extra is set; VideoListActivity builds the list on its own, without
        // openChannel, so host stays unset in this test.
        Intent intent = new Intent().putExtra("channelId", 3);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        // list is reassigned here so title() reads this activity's list rather than one from
        // openChannel.
        list = ((PullToRefreshFlingListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        until(() -> list.getAdapter().getCount() > 1);
        assertEquals("三分钟做一碗葱油面", title(0));
    }
}

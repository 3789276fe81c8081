/*
 * Exercises the ad loaders against a Robolectric activity whose content is one FrameLayout used as
 * the ad container. Each test loads an ad through a loader singleton and collects what the loader
 * hands to a Recorder callback. It then checks the title and image, records an exposure, clicks,
 * and takes the landing URL from the data of the next activity the host started. Feed and native
 * ads must arrive as one list holding one ad, which single() asserts after running posted
 * main-looper work. The reward test instead expects one null list when the reward is verified, and
 * none without a user id.
 */
package com.renmerel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.widget.FrameLayout;

import com.renmerel.basead.AdCallback;
import com.renmerel.basead.AdInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {

    /** What the loaders hand to the app's callback. */
    static class Recorder implements AdCallback {
        /**
         * Every onAdListLoaded call is kept in order, so a test can tell one delivery of one ad
         * from several or none.
         */
        final List<List<AdInterface>> lists = new ArrayList<>();
        Object clicked;

        @Override
        public void onAdLoaded(Object o) {
            clicked = o;
        }

        @Override
        public void onAdListLoaded(List<AdInterface> list) {
            lists.add(list);
        }

        AdInterface single() {
            // Runs posted main-looper work first, so deliveries posted to the looper are counted
            // as well as ones made inline.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, lists.size());
            assertEquals(1, lists.get(0).size());
            return lists.get(0).get(0);
        }
    }

    private Activity activity;
    private FrameLayout adView;
    /**
     * JUnit creates a new test instance per method, so each test starts with an empty Recorder.
     */
    private final Recorder cb = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new FrameLayout(activity);
        // Making the FrameLayout the content attaches the ad container to the activity's window
        // before exposure and clicks run.
        activity.setContentView(adView);
    }

    private String clickedLanding() {
        // getNextStartedActivity removes the intent it returns, so each call reads the landing
        // started since the previous check.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void baiduFeedAd() {
        // The placement string app9,place3 reappears as app9-place3 in the title, image and
        // landing URLs, tying each value to these ids.
        BaiduAdLoader.getInstance().loadFeedAd(activity, "app9,place3", cb);
        AdInterface ad = cb.single();
        assertEquals("百度推广 app9-place3", ad.getTitle());
        assertEquals("http://img.libs.example/baidu/app9-place3.png", ad.getImg().get(0));
        ad.exposure(adView);
        ad.onClick(activity, adView, new Point(1, 1), new Point(1, 1));
        assertEquals("http://landing.libs.example/baidu/app9-place3", clickedLanding());
    }

    @Test
    public void toutiaoFeedAd() {
        // init comes before each load in this loader's tests, since the singleton is shared and no
        // test can count on another having run.
        ToutiaoAdLoader.getInstance().init(activity);
        ToutiaoAdLoader.getInstance().loadFeedAd(activity, "feed5", cb);
        AdInterface ad = cb.single();
        assertEquals("头条广告 YOUR_TT_APP_ID-feed5-0", ad.getTitle());
        assertEquals("http://img.libs.example/toutiao/YOUR_TT_APP_ID-feed5-0.png", ad.getImg().get(0));
        assertEquals(AdInterface.AD_TYPE_JUMP, ad.getAdType());
        ad.exposure(adView);
        // Here the click goes through the container's own click listener rather than onClick,
        // after exposure was recorded on that same view.
        adView.performClick();
        assertEquals("http://landing.libs.example/toutiao/YOUR_TT_APP_ID-feed5-0", clickedLanding());
    }

    @Test
    public void toutiaoRewardVideoRewards() {
        ToutiaoAdLoader.getInstance().init(activity);
        ToutiaoAdLoader.getInstance().loadRewardVideoAd(activity, "user-7", cb);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cb.lists.size());
        assertNull("the reward is signalled with a null list", cb.lists.get(0));
        // without a user id the SDK does not verify the reward: nothing is signalled
        Recorder unverified = new Recorder();
        ToutiaoAdLoader.getInstance().loadRewardVideoAd(activity, null, unverified);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, unverified.lists.size());
    }

    @Test
    public void dianjingNativeAndSplashAds() {
        DianjingAdLoader.getInstance(activity).loadNativeAd(activity, "space1", cb);
        AdInterface ad = cb.single();
        // The native- and splash- prefixes in the image and landing URLs tell the two ad kinds
        // apart for the same app id.
        assertEquals("点睛广告 YOUR_TORCH_APP_ID-space1", ad.getTitle());
        assertEquals("http://img.libs.example/torch/native-YOUR_TORCH_APP_ID-space1.png", ad.getImg().get(0));
        ad.exposure(adView);
        ad.onClick(activity, adView, new Point(1, 1), new Point(2, 2));
        assertEquals("http://landing.libs.example/torch/native-YOUR_TORCH_APP_ID-space1", clickedLanding());

        Recorder splash = new Recorder();
        // The splash ad goes to its own Recorder on the same loader instance, so the native
        // delivery in cb cannot count as the splash one.
        DianjingAdLoader.getInstance(activity).loadSplashAd(activity, "open", splash);
        AdInterface splashAd = splash.single();
        assertEquals("开屏广告 YOUR_TORCH_APP_ID-open", splashAd.getTitle());
        assertEquals("http://img.libs.example/torch/splash-YOUR_TORCH_APP_ID-open.png", splashAd.getImg().get(0));
        // No exposure call comes before this click, so the splash landing must open through
        // onClick alone.
        splashAd.onClick(activity, adView, new Point(1, 1), new Point(2, 2));
        assertEquals("http://landing.libs.example/torch/splash-YOUR_TORCH_APP_ID-open", clickedLanding());
    }
}

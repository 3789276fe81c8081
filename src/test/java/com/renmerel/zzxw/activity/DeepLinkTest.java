/*
 * Opens the app's weshare links as Android would. Home links switch an existing single-task
 * HomeActivity to the named tab through newIntent. Detail and web links, whose last path segment
 * is JSON, are resolved through the package manager to their activity, whose WebViewFragment must
 * load the JSON's url. Links to another site, or links without JSON, must load nothing.
 */
package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renmerel.app.R;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void tabLinksOpenHomeOnTheirTabAndJsonLinksOpenTheNewsOrWebPageTheyName() throws Exception {
        StubServer.start();
        PreferenceHelper.setBoolean("SHOW_VIDEO", true); // 首页, 视频, 任务, 我
        // With the video tab shown the order is home, video, task, me, so tab=video lands on index
        // 1.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, view("weshare://newslook.home/main?tab=video&from=h5")).setup();
        ViewPager pager = home.get().findViewById(R.id.home_view_pager);
        // The tab switch is not seen at once, so the looper runs before the pager is checked.
        run(300);
        assertEquals(1, pager.getCurrentItem());
        String[] more = {"my", "task"};
        for (int i = 0; i < more.length; i++) {
            home.newIntent(view("weshare://newslook.home/main?tab=" + more[i])); // Home is single-task
            run(300);
            // my is index 3 and task index 2, hence 3 - i for i = 0 and 1.
            assertEquals(3 - i, pager.getCurrentItem());
        }

        FragmentActivity news = open("weshare://newslook.detail/{\"url\":\"https://news.service.example/article/re001.html\",\"title\":\"早高峰地铁新增三条线路\",\"newsId\":\"re001\"}");
        // The JSON's title shows in the page header.
        assertEquals("早高峰地铁新增三条线路", ((TextView) news.findViewById(R.id.title)).getText().toString());
        // Waits until the web view loads the JSON's url; endsWith leaves the scheme out of the
        // check.
        until(() -> loaded(news).endsWith("news.service.example/article/re001.html"));
        FragmentActivity web = open("weshare://newslook.web/{\"url\":\"https://m.app.example/index.html#/help\",\"title\":\"帮助中心\",\"from\":\"push\"}");
        assertEquals("帮助中心", ((TextView) web.findViewById(R.id.title)).getText().toString());
        until(() -> loaded(web).endsWith("m.app.example/index.html#/help"));

        // a page of another site is not opened with the app's bridge; a link without its JSON opens an empty page
        for (String link : new String[] {"weshare://newslook.web/{\"url\":\"https://www.other.example/index.html\"}",
                "weshare://newslook.detail/{\"url\":\"https://www.other.example/a.html\",\"newsId\":\"x1\"}",
                "weshare://newslook.web/help", "weshare://newslook.detail/re001"}) {
            FragmentActivity page = open(link);
            run(300);
            // The link itself is the failure message, so a failing case names itself.
            assertEquals(link, "", loaded(page));
        }
    }

    /**
     * A VIEW intent, the form in which a tapped link arrives.
     */
    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** Opens the link as Android does: the activity whose intent filter takes it. */
    private static FragmentActivity open(String uri) throws Exception {
        // resolveActivity matches the link against the manifest's intent filters; the class it
        // names is then built with the same intent.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view(uri), 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(FragmentActivity.class), view(uri)).setup().get();
    }

    private static String loaded(FragmentActivity activity) {
        WebViewFragment page = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        // No fragment, no web container or nothing loaded all give an empty string.
        String url = page == null || page.getWebContainer() == null ? null : shadowOf(page.getWebContainer().getWebView()).getLastLoadedUrl();
        return url == null ? "" : url;
    }
}

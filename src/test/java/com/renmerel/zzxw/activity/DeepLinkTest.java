package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renmerel.app.R;
import com.renmerel.provider.preference.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void aTabLinkOpensHomeOnThatTab() throws Exception {
        PreferenceHelper.setBoolean("SHOW_VIDEO", true); // 首页, 视频, 任务, 我
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, view("weshare://newslook.home/main?tab=video&from=h5")).setup();
        ViewPager pager = home.get().findViewById(R.id.home_view_pager);
        run(300);
        assertEquals(1, pager.getCurrentItem());
        home.newIntent(view("weshare://newslook.home/main?tab=my"));
        run(300);
        assertEquals(3, pager.getCurrentItem());
        home.newIntent(view("weshare://newslook.home/main?tab=task"));
        run(300);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aJsonLinkOpensTheNewsOrTheWebPageItNames() throws Exception {
        Activity news = open("weshare://newslook.detail/{\"url\":\"https://news.service.example/article/re001.html\",\"title\":\"早高峰地铁新增三条线路\",\"newsId\":\"re001\"}");
        assertEquals("早高峰地铁新增三条线路", ((TextView) news.findViewById(R.id.title)).getText().toString());
        until(() -> loaded(news).endsWith("news.service.example/article/re001.html"));

        Activity web = open("weshare://newslook.web/{\"url\":\"https://m.app.example/index.html#/help\",\"title\":\"帮助中心\",\"from\":\"push\"}");
        assertEquals("帮助中心", ((TextView) web.findViewById(R.id.title)).getText().toString());
        until(() -> loaded(web).endsWith("m.app.example/index.html#/help"));
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** Opens the link as Android does: the activity whose intent filter takes it. */
    private static Activity open(String uri) throws Exception {
        Intent intent = view(uri);
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static String loaded(Activity activity) {
        WebView web = findWebView((ViewGroup) activity.findViewById(R.id.layout_container));
        return web == null || shadowOf(web).getLastLoadedUrl() == null ? "" : shadowOf(web).getLastLoadedUrl();
    }

    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            WebView found = child instanceof WebView ? (WebView) child : child instanceof ViewGroup ? findWebView((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static com.renmerel.zzxw.Views.assertPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.renmerel.app.R;
import com.renmerel.app.manager.JsBridge;
import com.renmerel.app.wxapi.WXEntryActivity;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.DownloadPathUtils;
import com.renmerel.zzxw.Views;
import com.renmerel.zzxw.dialog.UpdateDialog;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.event.DownloadEvent;
import com.renmerel.zzxw.net.api.Calls;
import com.renmerel.zzxw.service.DownloadService;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void pageWithTheBridgeOpensItsRedBagAndBindsWeChat() throws Exception {
        StubServer.start();
        PreferenceHelper.setString("USER_INFO", new Gson().toJson(Calls.login("13800004444")));
        // a feed ad carrying the server's red bag (ads/redpack) opens its landing page
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRedBagBean bag = new Gson().fromJson("{\"gid\":\"rb01\",\"coin\":30,\"delayTime\":\"1_5\",\"groupIndex\":0}", ItemRedBagBean.class);
        CommonWebViewActivity.start(feed, "活动", "https://m.app.example/index.html#/gold", bag, 2);
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, Views.next()).setup().get();
        run(100);
        assertEquals("活动", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = Views.webView(page.findViewById(R.id.layout_container));
        assertEquals("https://m.app.example/index.html#/gold", shadowOf(web).getLastLoadedUrl());

        // the page names its next page through the bridge: the right text shows it and opens it
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("weshare");
        bridge.setNextPageInfo("{\"url\":\"https://m.app.example/index.html#/help\",\"data\":{\"title\":\"活动规则\",\"rightText\":\"规则\"}}");
        run(100);
        TextView right = page.findViewById(R.id.tv_right_text);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("规则", right.getText().toString());
        right.performClick();
        assertPage("活动规则", "https://m.app.example/index.html#/help");
        bridge.setNextPageInfo("{\"url\":\"https://m.app.example/index.html#/guide\"}"); // a next page without its data block
        run(100);
        right.performClick();
        assertPage("", "https://m.app.example/index.html#/guide");
        bridge.openPage("提现", "https://m.newsreward.example/index.html#/withdrawal");
        assertPage("提现", "https://m.newsreward.example/index.html#/withdrawal");

        // the page's loading starts the red bag's timer, which runs out, and the server grants its coin
        shadowOf(web).getWebViewClient().onLoadResource(web, "https://m.app.example/index.html#/gold");
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("+30", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_coin)).getText().toString());

        // WeChat's auth result, handed by the SDK to the app's entry, reaches the server, which binds the account;
        // the page gets the new login info
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wx-code-1";
        auth.state = "bind";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(auth);
        assertTrue(entry.isFinishing());
        // (every open page gets the event and asks on its own: wait for this page's answer)
        until(() -> "javascript:jsb.setLoginInfo()".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("微信绑定成功", ShadowToast.getTextOfLatestToast());

        // a red bag whose delay ("start_end" seconds) leaves out the start: the page loads, no timer runs
        CommonWebViewActivity.start(feed, "活动", "https://m.app.example/index.html#/gold", new Gson().fromJson("{\"gid\":\"rb01\",\"delayTime\":\"_5\"}", ItemRedBagBean.class), 2);
        WebView other = Views.webView(Robolectric.buildActivity(CommonWebViewActivity.class, Views.next()).setup().get().findViewById(R.id.layout_container));
        shadowOf(other).getWebViewClient().onPageFinished(other, "https://m.app.example/index.html#/gold");
    }

    @Test
    public void settingsClearsTheCacheOpensTheAgreementAndChecksForUpdates() throws Exception {
        StubServer.start();
        // 3 KB of cached images
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/a.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3072]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.tv_cache_size_setting_activity);
        assertEquals("3.00KB", size.getText().toString());
        assertEquals("1.0.0", ((TextView) setting.findViewById(R.id.tv_version_setting_activity)).getText().toString());

        // clearing asks first, then empties the cache
        setting.findViewById(R.id.btn_clear_cache_setting_activity).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除3.00KB缓存吗？", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        assertTrue(cached.exists());
        confirm.findViewById(R.id.submit).performClick();
        assertFalse(cached.exists() || confirm.isShowing());
        assertEquals("0B", size.getText().toString());

        setting.findViewById(R.id.btn_user_agreement_setting_activity).performClick();
        assertPage("用户协议", "https://m.app.example/index.html#/userAgreement");

        // the server's 1.2.0 is newer than 1.0.0: the update dialog with its notes, which can be closed
        setting.findViewById(R.id.btn_update_setting_activity).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 阅读体验优化\n2. 修复已知问题", ((TextView) update.findViewById(R.id.tv_desc)).getText().toString());
        update.findViewById(R.id.iv_update_close).performClick();
        assertFalse(update.isShowing());
        // shown again, it follows a download's progress
        update.show();
        EventBus.getDefault().post(new DownloadEvent(4, 0));
        assertEquals(View.VISIBLE, update.findViewById(R.id.view_progress).getVisibility());
        update.dismiss();
    }

    @Test
    public void versionBelowTheServersMinimumMustUpdateAndGetsThePackageInstalled() throws Exception {
        StubServer.start();
        // FileProvider keeps its roots in a static cache: drop those of an earlier test's data directory
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // installed 0.9.0; the server's minimum is 1.0.0 and its newest 1.2.0
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        Robolectric.buildActivity(HomeActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        // a forced update: no close button, and back does not dismiss it
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_update_close).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_update).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, download).handleIntent();
        NumberProgressBar progress = dialog.findViewById(R.id.view_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(100, progress.getProgress());
        assertFalse(dialog.isShowing());

        // the downloaded package goes to the installer
        Intent install = Views.next();
        while (!Intent.ACTION_VIEW.equals(install.getAction())) {
            install = Views.next();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertEquals(65536, new File(DownloadPathUtils.getSavePath(app, "https://news.service.example/download/app-1.2.0.apk")).length());
    }
}

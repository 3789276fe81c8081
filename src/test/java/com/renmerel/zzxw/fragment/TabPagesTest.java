/*
 * Robolectric tests of two HomeActivity tabs backed by the stub server, both with SHOW_VIDEO set
 * first. The first opens the third tab's web page, starts login through its JsBridge, logs in with
 * the code the server left in its outbox, and checks that the page's callback was loaded and its
 * login info now carries the stored user and token. The second logs a user in and posts a box
 * event for 50 coins straight to the server, then opens the fourth tab and checks the user's name,
 * avatar and coins, the invite-code copy, and the page each button and banner opens.
 */
package com.renmerel.zzxw.fragment;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static com.renmerel.zzxw.Views.assertPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmerel.app.R;
import com.renmerel.app.manager.JsBridge;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.Views;
import com.renmerel.zzxw.activity.HomeActivity;
import com.renmerel.zzxw.activity.LoginActivity;
import com.renmerel.zzxw.activity.SettingActivity;
import com.renmerel.zzxw.model.LoginBean;
import com.renmerel.zzxw.net.api.Calls;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.youth.banner.Banner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.AppArea;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {

    @Test
    public void taskPageLogsInThroughItsBridgeAndGetsTheLoginInfo() throws Exception {
        StubServer.start();
        PreferenceHelper.setBoolean("SHOW_VIDEO", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FixedIndicatorView) home.findViewById(R.id.v_indicator)).getChildAt(2).performClick();
        run(300);
        // The tab fragment's view holds the page's WebView; the bridge is registered on it under
        // "weshare".
        WebView task = Views.webView(home.getTabFragment(2).getView());
        JsBridge bridge = (JsBridge) shadowOf(task).getJavascriptInterface("weshare");
        assertFalse(new JSONObject(bridge.getLoginInfo()).getBoolean("isLogin"));

        // the page's login button: the bridge opens the login screen, which logs in against the server
        bridge.login("onLogin");
        Intent intent;
        // Drains started activities until the login screen turns up, skipping any others home has
        // started; the condition does all the work, so the body is empty.
        while (!(intent = Views.next()).getComponent().getClassName().equals(LoginActivity.class.getName())) {
        }
        assertEquals("onLogin", intent.getStringExtra("H5_METHOD"));
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.et_mobile_phone_login_activity)).setText("13800006666");
        login.findViewById(R.id.btn_send_ver_code_login_activity).performClick();
        // (the app's countdown starts once it holds the code's token)
        until(() -> "60s".equals(((TextView) login.findViewById(R.id.btn_send_ver_code_login_activity)).getText().toString()));
        ((EditText) login.findViewById(R.id.et_ver_code_login_activity)).setText(AppArea.OUTBOX.get("13800006666"));
        login.findViewById(R.id.btn_login_or_register_login_activity).performClick();
        // The login screen finishes itself once the server has accepted the code.
        until(login::isFinishing);

        // the page's callback runs and its login info is now the server's user
        assertEquals("javascript:jsb.onLogin()", shadowOf(task).getLastLoadedUrl());
        JSONObject info = new JSONObject(bridge.getLoginInfo());
        assertTrue(info.getBoolean("isLogin"));
        assertTrue(info.getString("userGid").startsWith("ug"));
        // The bridge hands the page the same token the login stored under USER_TOKEN.
        assertEquals(PreferenceHelper.getString("USER_TOKEN", ""), info.getString("token"));
        screen.destroy(); // its countdown would tick into the next test
    }

    @Test
    public void loggedInMeShowsTheServersUserAndOpensItsPages() throws Exception {
        StubServer.start();
        LoginBean user = Calls.login("13800007777");
        PreferenceHelper.setString("USER_INFO", new Gson().toJson(user));
        // the user has opened today's treasure box (50 coins)
        HttpURLConnection box = (HttpURLConnection) new URL(StubServer.start().baseUrl() + "/news.service.example/api/event/submit/lite/box").openConnection();
        box.setRequestProperty("t", user.getUserToken());
        box.setDoOutput(true);
        box.getOutputStream().write(("{\"userGid\":\"" + user.getUserGid() + "\",\"eventGid\":\"0016\"}").getBytes());
        // Reading the response code sends the request; a 200 is what later makes both today's and
        // total coins read 50.
        assertEquals(200, box.getResponseCode());

        PreferenceHelper.setBoolean("SHOW_VIDEO", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FixedIndicatorView) home.findViewById(R.id.v_indicator)).getChildAt(3).performClick();
        View my = home.getTabFragment(3).getView();
        TextView name = my.findViewById(R.id.tv_username_my_fragment);
        // Waits for both the name and the welfare banner, then 500 ms more so the other views
        // settle.
        until(() -> name.length() > 0 && my.findViewById(R.id.iv_welfare_banner).getVisibility() == View.VISIBLE);
        run(500);
        assertEquals(View.GONE, my.findViewById(R.id.rl_login_failed_my_fragment).getVisibility());
        // The login phone was 13800007777, and the name shows its last four digits.
        assertEquals("用户7777", name.getText().toString());
        assertNotNull(((ImageView) my.findViewById(R.id.iv_user_avatar_my_fragment)).getDrawable());
        assertEquals("50", ((TextView) my.findViewById(R.id.tv_today_coin_my_fragment)).getText().toString());
        assertEquals("50", ((TextView) my.findViewById(R.id.tv_total_coin_my_fragment)).getText().toString());

        // the invite code copies
        TextView invite = my.findViewById(R.id.tv_my_invite_code);
        ((Spanned) invite.getText()).getSpans(0, invite.length(), ClickableSpan.class)[0].onClick(invite);
        String code = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("我的邀请码：" + code + "   复制", invite.getText().toString());

        // Each button's page is this H5 base plus its own route.
        String h5 = "https://m.newsreward.example/index.html#/";
        my.findViewById(R.id.btn_withdraw_my_fragment).performClick();
        assertPage("提现", h5 + "withdrawal");
        my.findViewById(R.id.btn_total_coin_my_fragment).performClick();
        assertPage("金币明细", h5 + "gold");
        my.findViewById(R.id.btn_invite_my_fragment).performClick();
        assertPage("填写好友邀请码", h5 + "inviteCode");
        my.findViewById(R.id.btn_help_center_my_fragment).performClick();
        assertPage("帮助中心", h5 + "help");
        my.findViewById(R.id.btn_setting_my_fragment).performClick();
        assertEquals(SettingActivity.class.getName(), Views.next().getComponent().getClassName());

        // the server's banners: the top one, the carousel and the welfare banner, each opening its page
        my.findViewById(R.id.iv_invite_my_fragment).performClick();
        assertPage("邀请好友", "https://m.app.example/index.html#/inviteCode");
        Banner banner = my.findViewById(R.id.yb_banner_my_fragment);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        assertPage("金币攻略", "https://m.app.example/index.html#/gold");
        my.findViewById(R.id.iv_welfare_banner).performClick();
        assertPage("新手福利", "https://m.app.example/index.html#/gold");
    }
}

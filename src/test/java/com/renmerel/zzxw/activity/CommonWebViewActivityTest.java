package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static com.renmerel.zzxw.Views.assertPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmerel.app.R;
import com.renmerel.app.manager.JsBridge;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.Views;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.event.OauthEvent;
import com.renmerel.zzxw.net.api.Calls;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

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
        bridge.openPage("提现", "https://m.newsreward.example/index.html#/withdrawal");
        assertPage("提现", "https://m.newsreward.example/index.html#/withdrawal");

        // once the page has loaded the red bag's timer runs out and the server grants its coin
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://m.app.example/index.html#/gold");
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("+30", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_coin)).getText().toString());

        // WeChat's auth result reaches the server, which binds the account; the page gets the new login info
        EventBus.getDefault().post(new OauthEvent(0, "wx-code-1", "bind"));
        until(() -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("javascript:jsb.setLoginInfo()", shadowOf(web).getLastLoadedUrl());
    }
}

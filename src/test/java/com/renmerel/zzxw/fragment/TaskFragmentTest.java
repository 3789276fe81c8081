package com.renmerel.zzxw.fragment;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.renmerel.app.R;
import com.renmerel.app.manager.JsBridge;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.Views;
import com.renmerel.zzxw.activity.HomeActivity;
import com.renmerel.zzxw.activity.LoginActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppArea;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @Test
    public void taskPageLogsInThroughItsBridgeAndGetsTheLoginInfo() throws Exception {
        StubServer.start();
        PreferenceHelper.setBoolean("SHOW_VIDEO", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FixedIndicatorView) home.findViewById(R.id.v_indicator)).getChildAt(2).performClick();
        run(300);
        WebView task = Views.webView(home.getTabFragment(2).getView());
        JsBridge bridge = (JsBridge) shadowOf(task).getJavascriptInterface("weshare");
        assertFalse(new JSONObject(bridge.getLoginInfo()).getBoolean("isLogin"));

        // the page's login button: the bridge opens the login screen, which logs in against the server
        bridge.login("onLogin");
        Intent intent;
        while (!(intent = Views.next()).getComponent().getClassName().equals(LoginActivity.class.getName())) {
        }
        assertEquals("onLogin", intent.getStringExtra("H5_METHOD"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile_phone_login_activity)).setText("13800006666");
        login.findViewById(R.id.btn_send_ver_code_login_activity).performClick();
        until(() -> AppArea.OUTBOX.containsKey("13800006666"));
        ((EditText) login.findViewById(R.id.et_ver_code_login_activity)).setText(AppArea.OUTBOX.get("13800006666"));
        login.findViewById(R.id.btn_login_or_register_login_activity).performClick();
        until(login::isFinishing);

        // the page's callback runs and its login info is now the server's user
        assertEquals("javascript:jsb.onLogin()", shadowOf(task).getLastLoadedUrl());
        JSONObject info = new JSONObject(bridge.getLoginInfo());
        assertTrue(info.getBoolean("isLogin"));
        assertTrue(info.getString("userGid").startsWith("ug"));
        assertEquals(PreferenceHelper.getString("USER_TOKEN", ""), info.getString("token"));
    }
}

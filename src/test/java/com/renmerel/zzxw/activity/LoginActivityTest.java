/*
 * Exercises LoginActivity against StubServer. Codes, and the picture code's text, are read from
 * AppArea.OUTBOX and typed into the fields, and the test waits on the looper for the screen to
 * finish. Login screens are built from intents the app started: started skips other activities
 * until a LoginActivity intent with the wanted "from" extra, and open records each controller in
 * screens so tearDown destroys it. The first test checks preferences written by login and by
 * Home's start. The second follows a stale token through My, then a code send that needs the
 * picture code, then the LoginEvent updates.
 */
package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmerel.app.R;
import com.renmerel.app.manager.LogoutNotice;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.dialog.NewUserRewardDialog;
import com.renmerel.zzxw.dialog.PicVerCodeDialog;
import com.renmerel.zzxw.dialog.UpdateDialog;
import com.renmerel.zzxw.model.LoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.AppArea;
import stubserver.StubServer;

/** Login (job 1) from its entries; the first test goes on into Home's start as a logged-in user (job 13). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The application's shadow records activities started by any screen, so started() polls it.
     */
    private Application app;

    private final List<ActivityController<LoginActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test starts the server before any screen is built.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void fromTheGuideThePhoneAndIssuedCodeRegisterAndHomeStartsWithTheServersResults() throws Exception {
        // The guide's login button starts the LoginActivity that open waits for with FROM_SPLASH.
        Robolectric.buildActivity(LoginGuideActivity.class).setup().get().findViewById(R.id.btn_login).performClick();
        LoginActivity login = open(LoginActivity.FROM_SPLASH);
        TextView agreement = login.findViewById(R.id.tv_agreement_login_activity);
        // Every clickable span in the agreement text is clicked, and each must open the agreement
        // page.
        for (ClickableSpan link : ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)) {
            link.onClick(agreement);
            assertEquals("https://m.app.example/index.html#/userAgreement", shadowOf(app).getNextStartedActivity().getStringExtra("WEB_URL"));
        }
        // a malformed number is refused before any request
        TextView send = login.findViewById(R.id.btn_send_ver_code_login_activity);
        // "1391111000" has 10 digits, one short of a mobile number.
        type(login, R.id.et_mobile_phone_login_activity, "1391111000");
        send.performClick();
        run(300);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        // No OUTBOX entry for the number proves no request reached the server.
        assertNull(AppArea.OUTBOX.get("1391111000"));
        // the code is sent and the button counts down from 60 s
        type(login, R.id.et_mobile_phone_login_activity, "13911110001");
        send.performClick();
        until(() -> "60s".equals(send.getText().toString()));
        assertFalse(send.isEnabled());
        // Seeing 59s after 60s shows the countdown is ticking, not only set.
        until(() -> "59s".equals(send.getText().toString()));
        type(login, R.id.et_ver_code_login_activity, AppArea.OUTBOX.get("13911110001"));
        login.findViewById(R.id.btn_login_or_register_login_activity).performClick();
        until(login::isFinishing);
        LoginBean user = new Gson().fromJson(PreferenceHelper.getString("USER_INFO", ""), LoginBean.class);
        // The stored USER_INFO parses as a LoginBean whose gid matches USER_GID.
        assertEquals(0, user.getBizStatus());
        assertEquals(user.getUserGid(), PreferenceHelper.getString("USER_GID", ""));

        // opened from the start, the login goes on to Home; its start asks the server and stores the answers
        Intent home = shadowOf(app).getNextStartedActivity();
        // With permissions granted and a last known network location, Home's start stores latitude
        // 39.9 under LANTITUDE.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog); // the server has 1.2.0
        // A USER_TOKEN different from the login's shows that Home's start got and stored a new
        // token from the server.
        until(() -> !PreferenceHelper.getString("NEWS_RULE", "").isEmpty() && !PreferenceHelper.getString("NET_IP", "").isEmpty()
                && !PreferenceHelper.getString("GRAY_INFO_DATA", "").isEmpty() && !user.getUserToken().equals(PreferenceHelper.getString("USER_TOKEN", "")));
        assertTrue(PreferenceHelper.getString("NEWS_RULE", "").contains("\"readRuleGid\":\"0010\""));
        assertEquals("127.0.0.1", PreferenceHelper.getString("NET_IP", ""));
        assertTrue(PreferenceHelper.getString("GRAY_INFO_DATA", "").contains("\"result\""));
        // USER_INFO is rewritten to hold the new token.
        assertTrue(PreferenceHelper.getString("USER_INFO", "").contains(PreferenceHelper.getString("USER_TOKEN", "")));
        assertEquals("39.9", PreferenceHelper.getString("LANTITUDE", ""));

        // a screen awaiting the login's result starts it in the caller's task, so the result comes after the login
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.start(caller, LoginActivity.FROM_MY, 7);
        // Masking with FLAG_ACTIVITY_NEW_TASK gives 0 when the flag is absent.
        assertEquals(0, shadowOf(caller).getNextStartedActivityForResult().intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aSecondCodeWithinAMinuteAsksForThePictureCodeAndTheLoginUpdatesTheScreens() throws Exception {
        LogoutNotice.noticeShown = false; // as in a fresh process
        PreferenceHelper.setString("USER_TOKEN", "expired"); // a token the server no longer knows
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.v_indicator); // 首页, 任务, 我
        View homePage = home.getTabFragment(0).getView(), myPage = home.getTabFragment(2).getView();
        // My asks the server for the user with the stale token; its 10006 answer opens the login screen, where a code is sent
        tabs.getChildAt(2).performClick();
        LoginActivity first = open(LoginActivity.FROM_10006);
        run(100);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_mobile_phone_login_activity, "13911110002");
        first.findViewById(R.id.btn_send_ver_code_login_activity).performClick();
        // The wait is for the code to reach the outbox before the screen is closed.
        until(() -> AppArea.OUTBOX.containsKey("13911110002"));
        first.findViewById(R.id.btn_close_login_activity).performClick();
        myPage.findViewById(R.id.btn_login_my_fragment).performClick();
        // This only consumes My's login intent without building a screen, so the next search finds
        // the one from the banner.
        started(LoginActivity.FROM_MY);

        // again within a minute from the banner that needs login: the server answers 2400 and the picture code
        // dialog opens with its image
        tabs.getChildAt(0).performClick();
        // The banner shows only after Home has loaded it.
        until(() -> homePage.findViewById(R.id.iv_active_ad).getVisibility() == View.VISIBLE);
        homePage.findViewById(R.id.iv_active_ad).performClick();
        LoginActivity login = open(LoginActivity.FROM_HOME);
        type(login, R.id.et_mobile_phone_login_activity, "13911110002");
        TextView send = login.findViewById(R.id.btn_send_ver_code_login_activity);
        // The outbox keys are copied before the send, so the key that appears afterwards is the
        // picture code's entry.
        Set<String> before = new HashSet<>(AppArea.OUTBOX.keySet());
        send.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof PicVerCodeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        until(() -> ((ImageView) dialog.findViewById(R.id.iv_ver_code_pic_dialog)).getDrawable() != null);
        String captcha = null;
        // Each key not in the snapshot replaces captcha, so if several appear the last one
        // iterated wins.
        for (String key : AppArea.OUTBOX.keySet()) {
            captcha = before.contains(key) ? captcha : AppArea.OUTBOX.get(key); // the image's text
        }
        ((EditText) dialog.findViewById(R.id.et_ver_code_pic_dialog)).setText(captcha);
        dialog.findViewById(R.id.btn_submit_ver_code_pic_dialog).performClick();
        // Reaching 59s shows that submitting the picture code made the SMS code go out.
        until(() -> "59s".equals(send.getText().toString()));
        type(login, R.id.et_ver_code_login_activity, AppArea.OUTBOX.get("13911110002"));
        login.findViewById(R.id.btn_login_or_register_login_activity).performClick();
        until(login::isFinishing);
        // My and Home listen for LoginEvent: the user's name from the server, the reward dialog of a new registration
        until(() -> ((TextView) myPage.findViewById(R.id.tv_username_my_fragment)).getText().toString().equals("用户0002"));
        assertEquals(View.VISIBLE, myPage.findViewById(R.id.ll_login_success_my_fragment).getVisibility());
        until(() -> ShadowDialog.getLatestDialog() instanceof NewUserRewardDialog);
    }

    /** Stops the screens' countdowns, which would otherwise tick into the next test. */
    @After
    public void tearDown() {
        for (ActivityController<LoginActivity> screen : screens) {
            // Destroying each controller opened in the test, from any test, stops its countdown.
            screen.destroy();
        }
    }

    private LoginActivity open(int from) throws InterruptedException {
        // The screen is built from the matching intent and recorded for tearDown.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, started(from)).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The login screen started with this "from" (other screens started meanwhile are passed over). */
    private Intent started(int from) throws InterruptedException {
        // A one-element array lets the lambda keep the last intent it polled.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents that don't match are
        // dropped. The null check on getComponent passes over implicit intents.
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(LoginActivity.class.getName()) && next[0].getIntExtra("from", 0) == from);
        return next[0];
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }
}

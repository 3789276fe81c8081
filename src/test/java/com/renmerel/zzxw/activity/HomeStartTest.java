package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.renmerel.app.R;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.dialog.NewUserDialog;
import com.renmerel.zzxw.dialog.UpdateDialog;
import com.renmerel.zzxw.model.LoginBean;
import com.renmerel.zzxw.model.VerCodeBean;
import com.renmerel.zzxw.net.api.UserClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.PublishSubject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.AppArea;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theStartCallsReachTheServerAndTheirResultsAreStored() throws Exception {
        String token = login("13911110003");
        // the last known place of the phone
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        Robolectric.buildActivity(HomeActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc)).getText().toString().contains("阅读体验优化"));
        until(() -> !PreferenceHelper.getString("NEWS_RULE", "").isEmpty() && !PreferenceHelper.getString("NET_IP", "").isEmpty()
                && !PreferenceHelper.getString("GRAY_INFO_DATA", "").isEmpty() && !token.equals(PreferenceHelper.getString("USER_TOKEN", "")));
        assertTrue(PreferenceHelper.getString("NEWS_RULE", "").contains("\"readRuleGid\":\"0010\""));
        assertEquals("127.0.0.1", PreferenceHelper.getString("NET_IP", ""));
        assertTrue(PreferenceHelper.getString("GRAY_INFO_DATA", "").contains("\"result\""));
        assertEquals(PreferenceHelper.getString("USER_TOKEN", ""), new com.google.gson.Gson().fromJson(PreferenceHelper.getString("USER_INFO", ""), LoginBean.class).getUserToken());
        assertTrue(PreferenceHelper.getLong("token_expire_time", 0) > System.currentTimeMillis());
        assertEquals("39.9", PreferenceHelper.getString("LANTITUDE", ""));
        assertEquals("116.4", PreferenceHelper.getString("LONGITUDE", ""));
    }

    @Test
    public void aNewUserSeesTheNewUserDialogOnceAndASecondBackExits() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.0"; // up to date
        Robolectric.buildActivity(HomeActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() instanceof NewUserDialog);
        ShadowDialog.getLatestDialog().dismiss();
        int shown = ShadowDialog.getShownDialogs().size();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        run(3000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        home.onBackPressed();
        run(100);
        assertEquals("再按一次返回将退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Logs a user in at the server as the login screen does; returns the user's token. */
    private static String login(String phone) throws Exception {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("pictureStatus", false);
        LoginBean[] user = new LoginBean[1];
        UserClient.createRetrofit().getVerCode(params, RxLifecycle.bind(PublishSubject.create()), new RxSubscriber<VerCodeBean>() {
            @Override
            public void onSuccess(VerCodeBean data) {
                params.put("codeToken", data.getCodeToken());
                params.put("verifyCode", AppArea.OUTBOX.get(phone));
                UserClient.createRetrofit().doLogin(params, RxLifecycle.bind(PublishSubject.create()), new RxSubscriber<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean data) {
                        user[0] = data;
                    }

                    @Override
                    public void onFailed(String msg, int errorCode) {
                    }
                });
            }

            @Override
            public void onFailed(String msg, int errorCode) {
            }
        });
        until(() -> user[0] != null);
        PreferenceHelper.setString("USER_GID", user[0].getUserGid());
        PreferenceHelper.setString("USER_TOKEN", user[0].getUserToken());
        PreferenceHelper.setString("USER_INFO", new com.google.gson.Gson().toJson(user[0]));
        return user[0].getUserToken();
    }
}

/*
 * Shows the first-run login guide and reports device identifiers to a conversion endpoint once per
 * install. Opening the screen starts the report, and a preference flag stops it after the first
 * success. The buttons then send the user either to HomeActivity or to LoginActivity.
 */
package com.renmerel.zzxw.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.CryptoUtils;
import com.renmerel.zzxw.net.device.DeviceInfo;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.statusbar.StatusBarUtil;
import com.renmerel.app.App;
import com.renmerel.app.R;
import com.renmerel.zzxw.net.api.AppClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;

import java.util.HashMap;

/**
 * Uses no presenter, so createPresenter returns null.
 */
public class LoginGuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView jumpBtn, jumpRegisterBtn;
    private RelativeLayout loginBtn;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_login_guide;
    }

    @Override
    public void initView() {
        StatusBarUtil.setDarkMode(this, false);
        jumpBtn = findViewById(R.id.btn_jump);
        jumpRegisterBtn = findViewById(R.id.btn_jump_register);
        loginBtn = findViewById(R.id.btn_login);
        // Runs each time the guide opens. The preference check inside sendToutiaoOcpc keeps the
        // report from repeating after one success.
        sendToutiaoOcpc();
    }

    private void sendToutiaoOcpc() {
        // TOUTIAO_OCPC is set only in onSuccess. A failed or interrupted request leaves it false,
        // so the next time the guide opens the report is sent again.
        if (!PreferenceHelper.getBoolean("TOUTIAO_OCPC", false)) {
            HashMap<String, String> map = new HashMap<>();
            // An empty IMEI or MAC is replaced with "" before hashing, so the md5 call always gets
            // a non-null string. The Android ID is sent unhashed.
            map.put("imei", CryptoUtils.md5(TextUtils.isEmpty(DeviceInfo.getInstance().getDeviceImei(App.getContext())) ? "" : DeviceInfo.getInstance().getDeviceImei(App.getContext())));
            map.put("mac", CryptoUtils.md5(TextUtils.isEmpty(DeviceInfo.getInstance().getMacAddress(App.getContext())) ? "" : DeviceInfo.getInstance().getMacAddress(App.getContext())));
            map.put("androidid", TextUtils.isEmpty(DeviceInfo.getInstance().getAndroidId(App.getContext())) ? "" : DeviceInfo.getInstance().getAndroidId(App.getContext()));
            AppClient.createRetrofit().sendToutiaoOcpc(map, new RxSubscriber() {
                @Override
                public void onSuccess(Object data) {
                    PreferenceHelper.setBoolean("TOUTIAO_OCPC", true);
                }

                // Failures are ignored on purpose, which is what allows the retry described above.
                @Override
                public void onFailed(String error, int code) {

                }
            });
        }
    }

    @Override
    public void initListener() {
        jumpBtn.setOnClickListener(this);
        jumpRegisterBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jump:
            case R.id.btn_jump_register:
                // Both skip buttons set JUMP_LOGIN and go home. finish() removes the guide from
                // the back stack, so Back does not return to it.
                PreferenceHelper.setBoolean("JUMP_LOGIN", true);
                HomeActivity.start(this);
                finish();
                break;
            case R.id.btn_login:
                // Passes FROM_SPLASH as the origin, then closes the guide as well.
                LoginActivity.start(this, LoginActivity.FROM_SPLASH);
                finish();
                break;
        }
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginGuideActivity.class);
        context.startActivity(intent);
    }
}

package com.fenneLin.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenneLin.config.AppConfig;
import com.fenneLin.ymsdk.YmSdk;

import java.util.UUID;

public class DeviceUtils {
    /**
     * The device id: the phone's IMEI where the system gives it, else ANDROID_ID, else a random id kept in the config.
     */
    public static String GetImei() {
        Context context = YmSdk.getApplicationContext();
        String imei = null;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Throwable e) {
            // 无权限或 Android 10 以上取不到
        }
        if (StringUtils.isBlank(imei))
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isBlank(imei)) {
            imei = AppConfig.GetString("device_id", null);
            if (StringUtils.isBlank(imei)) {
                imei = UUID.randomUUID().toString().replace("-", "");
                AppConfig.PutString("device_id", imei);
            }
        }
        return imei;
    }
}

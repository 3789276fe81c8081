/*
 * Reads the IMEI, the Wi-Fi MAC address and the model through a lazily created singleton, using
 * the context from AppContextHolder.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息：IMEI、MAC、机型；读不到（无权限）时为 ""
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public String getImei() {
        // Any failure returns "": a SecurityException without the phone permission, a null
        // manager, or AppContextHolder not yet initialised.
        try {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public String getMacAddress() {
        // Same rule here: errors and a null MAC both give an empty string.
        try {
            WifiManager wm = (WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public String getModel() {
        // Needs no context or permission.
        return Build.MODEL;
    }
}

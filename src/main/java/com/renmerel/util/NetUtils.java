/*
 * Reads the active network and the SIM operator from system services and reduces each to a small
 * integer code: a connection type from 0 to 4 and a carrier code from 0 to 3. getNetworkInfo
 * supplies the data for both isWifi and getConnectionType.
 */
package com.renmerel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public final class NetUtils {

    /** 连接类型：0 未知，1 wifi，2 2G，3 3G，4 4G */
    public static final int CONN_UNKNOWN = 0;
    public static final int CONN_WIFI = 1;

    private NetUtils() {
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is missing or no network is active; both callers here
        // treat null as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getConnectionType(NetworkInfo info) {
        // Missing or disconnected info gives CONN_UNKNOWN before the network type is checked.
        if (info == null || !info.isConnected()) {
            return CONN_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return CONN_WIFI;
        }
        // Mobile networks are graded by subtype; any subtype not listed, such as UMTS or an
        // unknown one, falls to default and reads as 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }

    /** 运营商：0 未知，1 移动，2 联通，3 电信 */
    public static int getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager or a null operator string yields 0.
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return 0;
        }
        // Matching is by prefix, so a longer operator string that begins with a listed code still
        // counts; a string that matches none of the lists returns 0.
        if (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007")) {
            return 1;
        }
        if (op.startsWith("46001") || op.startsWith("46006")) {
            return 2;
        }
        if (op.startsWith("46003") || op.startsWith("46005") || op.startsWith("46011")) {
            return 3;
        }
        return 0;
    }
}

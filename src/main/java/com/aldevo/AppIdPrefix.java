/*
 * Holds the key prefix for the app id; BdvSdk.setAppId appends the id to it.
 */
package com.aldevo;

public class AppIdPrefix {
    public static String PREFIX = "bdvsdk_appid_";
}

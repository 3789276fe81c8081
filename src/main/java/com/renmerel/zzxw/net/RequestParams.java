/*
 * Builds the common key and value pairs for network requests: fixed values, the app channel and
 * version name from the application context, the saved user token and id, and a Base64 form of the
 * ZuidHelper device id. Each call builds a new map from current values.
 */
package com.renmerel.zzxw.net;

import android.util.Base64;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.AppInfo;
import com.renmerel.app.App;
import com.renmerel.news.utils.ChannelUtils;
import com.zuid.sdk.device.ZuidHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class RequestParams {
    public static HashMap<String, String> buildCommonParams() {
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("b", "50");
        commonParams.put("c", "0");
        commonParams.put("ch", ChannelUtils.getChannel(App.getContext()));
        commonParams.put("version", "1.0");
        commonParams.put("cv", AppInfo.getVersionName(App.getContext()));
        // The stored token and id fall back to an empty string, so these keys are always present.
        commonParams.put("t", PreferenceHelper.getString("USER_TOKEN", ""));
        commonParams.put("u", PreferenceHelper.getString("USER_ID", ""));
        try {
            // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP leaves out line breaks,
            // while '=' padding stays. UTF-8 is always supported, so the catch is not reached in
            // practice.
            commonParams.put("m_zuid", new String(Base64.encode(ZuidHelper.getZuid(App.getContext()).getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE)));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return commonParams;
    }
}

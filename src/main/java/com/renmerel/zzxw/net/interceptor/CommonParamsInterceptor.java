/*
 * An OkHttp interceptor that rewrites each outgoing request URL, appending a fixed set of app,
 * device, screen, network and carrier query parameters. The values are looked up anew on every
 * request, through App.getContext(), DeviceInfo, DeviceUtils, DisplayUtils, NetUtils and
 * PreferenceHelper. The rebuilt request replaces the original before chain.proceed sends it on.
 */
package com.renmerel.zzxw.net.interceptor;

import com.device.identity.util.DeviceUtils;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.AppInfo;
import com.renmerel.zzxw.net.device.DeviceInfo;
import com.renmerel.util.DisplayUtils;
import com.renmerel.util.NetUtils;
import com.renmerel.app.App;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 增加所有接口都会用到的公共参数
 *
 */
public class CommonParamsInterceptor implements Interceptor {
    /**
     * Runs once per request that passes through the client's interceptor chain.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();//request
        // Starts from the request's existing URL, so the caller's own query parameters stay and
        // these are appended after them.
        HttpUrl.Builder builder = originalRequest.url().newBuilder();
        // addEncodedQueryParameter appends without replacing, so a key the caller already set ends
        // up in the URL twice.
        builder.addEncodedQueryParameter("media", "382");
        builder.addEncodedQueryParameter("submedia", "537");
        // Read on every request, not cached.
        builder.addEncodedQueryParameter("appname", AppInfo.getAppName(App.getContext()));
        builder.addEncodedQueryParameter("pkgname", AppInfo.getPackageName(App.getContext()));
        builder.addEncodedQueryParameter("app_version", AppInfo.getVersionName(App.getContext()));
        builder.addEncodedQueryParameter("os", "1");
        builder.addEncodedQueryParameter("osv", DeviceInfo.getInstance().getDeviceVersion());
        builder.addEncodedQueryParameter("imei", DeviceUtils.getImei(App.getContext()));
        builder.addEncodedQueryParameter("anid", DeviceInfo.getInstance().getAndroidId(App.getContext()));
        builder.addEncodedQueryParameter("mac", DeviceInfo.getInstance().getMacAddress(App.getContext()));
        builder.addEncodedQueryParameter("make", DeviceInfo.getInstance().getDeviceBrand());
        builder.addEncodedQueryParameter("model", DeviceInfo.getInstance().getDeviceModel());
        // Screen sizes are ints turned into strings, so a width of 1080 is sent as "1080".
        builder.addEncodedQueryParameter("sw", DisplayUtils.getScreenWidth(App.getContext()) + "");
        builder.addEncodedQueryParameter("sh", DisplayUtils.getScreenHeight(App.getContext()) + "");
        builder.addEncodedQueryParameter("devicetype", "1");
        // Sends the NET_IP preference, or the given default when none is stored.
        builder.addEncodedQueryParameter("ip", PreferenceHelper.getString("NET_IP", ""));
        builder.addEncodedQueryParameter("ua", DeviceInfo.getInstance().getUserAgent(App.getContext()));
        // Computes the connection type from the current network info each time, so a network
        // change shows up on the next request.
        builder.addEncodedQueryParameter("conn", NetUtils.getConnectionType(NetUtils.getNetworkInfo(App.getContext())) + "");
        builder.addEncodedQueryParameter("carrier", NetUtils.getCarrier(App.getContext()) + "");
        builder.addEncodedQueryParameter("lon", "");
        builder.addEncodedQueryParameter("lat", "");
        HttpUrl url = builder.build();
        //Send a new request.
        Request request = originalRequest.newBuilder().url(url).build();

        return chain.proceed(request);
    }
}

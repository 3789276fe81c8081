// Stand-in for Baidu mobads BaiduNative (SDK not served): answers a request with one ad built from the app id
// and place id; its image is served by the stand-in server, a click opens its landing page.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.baidu.mobads.AdView;

import java.util.Collections;

public class BaiduNative {
    private final Context context;
    private final String placeId;
    private final BaiduNativeNetworkListener listener;

    public interface BaiduNativeNetworkListener {
        void onNativeFail(NativeErrorCode code);

        void onNativeLoad(java.util.List<NativeResponse> list);
    }

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    /**
     * The parameters, including the download confirm policy, are ignored here. The answer is one
     * ad built from the two ids with no network request, whereas the SDK fetches its ads from a
     * server.
     */
    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placeId == null || placeId.isEmpty() || AdView.appSid == null) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                final String id = AdView.appSid + "-" + placeId;
                listener.onNativeLoad(Collections.<NativeResponse>singletonList(new NativeResponse() {
                    public String getTitle() { return "百度推广 " + id; }
                    public String getDesc() { return "广告位 " + placeId; }
                    public String getImageUrl() { return "http://img.libs.example/baidu/" + id + ".png"; }
                    public void recordImpression(View view) { Log.i("BaiduNative", "impression " + id); }
                    public void handleClick(View view) {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://landing.libs.example/baidu/" + id))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }));
            }
        });
    }
}

// Stand-in for 360 Torch TorchNativeSplashAdLoader (SDK not served): answers with one splash ad whose images
// come as imgs[].url, on the main thread, unless the wait time is not positive.
package com.ak.torch.core.loader.splash;

import android.os.Handler;
import android.os.Looper;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;

import org.json.JSONArray;
import org.json.JSONObject;

public class TorchNativeSplashAdLoader {
    private final String key;
    private final TorchAdLoaderListener listener;
    private long maxWaitTime = 3000L;

    public TorchNativeSplashAdLoader(String key, TorchAdLoaderListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void setMaxWaitTime(long millis) {
        maxWaitTime = millis;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (key == null) {
                    listener.onAdLoadFailed(3, "sdk not initialised");
                    return;
                }
                // The wait time is only checked for being positive and nothing waits, whereas the
                // SDK gives up when loading takes longer than this time.
                if (maxWaitTime <= 0) {
                    listener.onAdLoadFailed(1, "timeout");
                    return;
                }
                try {
                    String id = "splash-" + key;
                    JSONObject content = new JSONObject().put("title", "开屏广告 " + key).put("desc", "点睛开屏 " + key)
                            .put("imgs", new JSONArray().put(new JSONObject().put("url", "http://img.libs.example/torch/" + id + ".png")));
                    listener.onAdLoadSuccess(new TorchNativeSplashAd(id, content));
                } catch (Exception e) {
                    listener.onAdLoadFailed(2, String.valueOf(e));
                }
            }
        });
    }
}

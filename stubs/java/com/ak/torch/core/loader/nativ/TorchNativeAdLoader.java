// Stand-in for 360 Torch's native ad loader (SDK not served): answers with one native ad (contentimg), on the
// main thread.
package com.ak.torch.core.loader.nativ;

import android.os.Handler;
import android.os.Looper;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;

import org.json.JSONObject;

import java.util.Collections;

public class TorchNativeAdLoader {
    private final String key;
    private final TorchAdLoaderListener listener;

    public TorchNativeAdLoader(String key, TorchAdLoaderListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (key == null) {
                    listener.onAdLoadFailed(3, "sdk not initialised");
                    return;
                }
                try {
                    String id = "native-" + key;
                    JSONObject content = new JSONObject().put("title", "点睛广告 " + key).put("desc", "点睛信息流 " + key)
                            .put("contentimg", "http://img.libs.example/torch/" + id + ".png");
                    // Always answers with exactly one ad built from the key and makes no network
                    // request, whereas the SDK fetches its ads from a server.
                    listener.onAdLoadSuccess(Collections.singletonList(new TorchNativeAd(id, content)));
                } catch (Exception e) {
                    listener.onAdLoadFailed(2, String.valueOf(e));
                }
            }
        });
    }
}

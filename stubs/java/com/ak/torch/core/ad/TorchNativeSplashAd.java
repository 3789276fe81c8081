// Stand-in for 360 Torch TorchNativeSplashAd (SDK not served).
package com.ak.torch.core.ad;

import org.json.JSONObject;

public class TorchNativeSplashAd extends TorchNativeAd {
    public TorchNativeSplashAd(String id, JSONObject content) {
        super(id, content);
    }
}

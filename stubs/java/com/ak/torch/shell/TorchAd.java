// Stand-in for 360 Torch TorchAd (SDK not served): init and the two loaders the app asks for; loads fail until
// initSdk has run.
package com.ak.torch.shell;

import android.content.Context;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.loader.nativ.TorchNativeAdLoader;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

public class TorchAd {
    private static String appKey;

    public static void initSdk(Context context, String key, boolean debug, boolean test) {
        appKey = key;
    }

    public static TorchNativeAdLoader getNativeAdLoader(Context context, TorchAdLoaderListener listener, TorchAdSpace space) {
        return new TorchNativeAdLoader(appKey == null ? null : appKey + "-" + space.key, listener);
    }

    public static TorchNativeSplashAdLoader getNativeSplashAd(Context context, TorchAdSpace space, TorchAdLoaderListener listener) {
        return new TorchNativeSplashAdLoader(appKey == null ? null : appKey + "-" + space.key, listener);
    }
}

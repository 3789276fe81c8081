/*
 * Wraps the Torch ad SDK for native list ads and native splash ads, and reports the results to an
 * AdCallback as lists of DianjingAdView. The singleton initialises the SDK once in its
 * constructor, so that happens before either load method can run. Each load builds a TorchAdSpace
 * from the key, attaches a listener and starts the request. Failures are reported as null, and so
 * is an empty splash result, but an empty native result reaches the callback as an empty list.
 */
package com.renmerel.ad;

import android.content.Context;
import android.util.Log;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.renmerel.ad.adview.DianjingAdView;
import com.renmerel.basead.AdCallback;
import com.renmerel.basead.AdInterface;

import java.util.ArrayList;
import java.util.List;

public class DianjingAdLoader {
    private static volatile DianjingAdLoader instance;
    private Context context;

    /**
     * Only the first call's context is kept and used for SDK initialisation; later contexts are
     * ignored here, though the load methods take their own.
     */
    public static DianjingAdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (GdtAdLoader.class) {
                if (instance == null) {
                    instance = new DianjingAdLoader(context);
                }
            }
        }
        return instance;
    }

    private DianjingAdLoader(Context context) {
        this.context = context;
        initSdk(context);
    }

    private void initSdk(Context context) {
        TorchAd
                .initSdk(context, "YOUR_TORCH_APP_ID", false, false);
    }

    public void loadNativeAd(Context context, String key, AdCallback adCallback) {
        final AdCallback callback = adCallback;
        TorchAdSpace torchAdSpace = new TorchAdSpace(key);
        TorchAd.getNativeAdLoader(context, new TorchAdLoaderListener() {
            @Override
            public void onAdLoadSuccess(Object data) {
                // The SDK delivers its result as an Object, and this path casts it to a List of
                // TorchNativeAd; any other type throws ClassCastException inside the listener.
                handleAds((List<TorchNativeAd>) data);
            }

            @Override
            public void onAdLoadFailed(int code, String errorMessage) {
                Log.d("zyl", "dianjing noad");
                callback.onAdListLoaded(null);
            }

            public void handleAds(List<TorchNativeAd> list) {
                List<AdInterface> adViews = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (TorchNativeAd nativeAd : list) {
                        adViews.add(new DianjingAdView(nativeAd));
                    }
                }
                // Unlike the failure path, a null or empty SDK list still reaches the callback, as
                // an empty list rather than null.
                if (adViews.size() == 0) {
                    Log.d("zyl", "dianjing noad");
                } else {
                    Log.d("zyl", "dianjing success");
                }
                callback.onAdListLoaded(adViews);
            }
        }, torchAdSpace).loadAds();
    }

    public void loadSplashAd(Context context, String key, AdCallback adCallback) {
        final AdCallback callback = adCallback;
        TorchAdSpace adSpace = new TorchAdSpace(key);
        TorchNativeSplashAdLoader splashAd = TorchAd.getNativeSplashAd(context, adSpace, new TorchAdLoaderListener() {
            @Override
            public void onAdLoadSuccess(Object data) {
                handleSplashAd((TorchNativeSplashAd) data);
            }

            @Override
            public void onAdLoadFailed(int code, String errorMessage) {
                callback.onAdListLoaded(null);
            }

            public void handleSplashAd(TorchNativeSplashAd ad) {
                // A null splash ad is reported as null, the same as a load failure.
                if (ad != null) {
                    List<AdInterface> adViews = new ArrayList<>();
                    adViews.add(new DianjingAdView(ad));
                    callback.onAdListLoaded(adViews);
                } else {
                    callback.onAdListLoaded(null);
                }
            }
        });
        // Sets the splash wait limit to 2000 ms before loadAds starts the request.
        splashAd.setMaxWaitTime(2000L);
        splashAd.loadAds();
    }
}

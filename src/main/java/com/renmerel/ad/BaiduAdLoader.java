/*
 * Requests one Baidu native feed ad and hands it to an AdCallback wrapped as a BaiduAdView.
 * loadFeedAd splits its key into an app SID and a placement ID, registers the SID through the
 * static AdView.setAppSid, then starts an asynchronous request whose listener reports either a
 * one-element list or null.
 */
package com.renmerel.ad;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.renmerel.ad.adview.BaiduAdView;
import com.renmerel.basead.AdCallback;
import com.renmerel.basead.AdInterface;

import java.util.ArrayList;
import java.util.List;

public class BaiduAdLoader {
    private static volatile BaiduAdLoader instance;

    public static BaiduAdLoader getInstance() {
        if (instance == null) {
            // The lock is GdtAdLoader.class, the same monitor the other loaders' getInstance
            // methods use.
            synchronized (GdtAdLoader.class) {
                if (instance == null) {
                    instance = new BaiduAdLoader();
                }
            }
        }
        return instance;
    }

    private BaiduAdLoader() {
    }

    public void loadFeedAd(Context context, String key, AdCallback adCallback) {
        final AdCallback callback = adCallback;
        String[] split = key.split(",");
        // The key must be "appSid,placeId": "a,b" gives SID "a" and placement "b", while "a" or
        // "a," splits to one element and reports null at once.
        if (split.length < 2) {
            callback.onAdListLoaded(null);
            return;
        }
        AdView.setAppSid(context, split[0]);
        BaiduNative feedsAd = new BaiduNative(context, split[1], new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                callback.onAdListLoaded(null);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list == null || list.size() <= 0) {
                    callback.onAdListLoaded(null);
                    return;
                }
                List<AdInterface> adViews = new ArrayList<>();
                // Only the first response is wrapped, and any further ones are dropped.
                adViews.add(new BaiduAdView(list.get(0)));
                callback.onAdListLoaded(adViews);
            }
        });
        feedsAd.makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build());
    }
}

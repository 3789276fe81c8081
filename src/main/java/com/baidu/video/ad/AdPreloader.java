/*
 * Pushes ad URLs into AdCache so ad images and landing pages are fetched ahead of use. Callers get
 * one shared AdPreloader from getInstance; each cache method takes an AdInfo, caches its own URL
 * when it is non-empty, and then caches the matching URL of every entry in its items list.
 */
package com.baidu.video.ad;

import android.content.Context;
import android.text.TextUtils;

import unnamed.AdCache;
import unnamed.AdInfo;

/**
 * the advertisement preloader
 */
public class AdPreloader {
    /**
     * the singleton instance
     */
    private static AdPreloader sInstance = null;

    private Context appContext = null;

    AdPreloader(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes appContext for the whole process, and later contexts are
     * ignored; synchronized keeps two threads from each building an instance.
     */
    public static synchronized AdPreloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdPreloader(context);
        }
        return sInstance;
    }

    public void cacheBannerAds(AdInfo ad) {
        if (ad != null && !TextUtils.isEmpty(ad.getBannerUrl())) {
            AdCache.getInstance(appContext).cache(ad.getBannerUrl());
        }
        // Item URLs are handed to AdCache as they are, with no emptiness check.
        if (ad != null && ad.items != null && ad.items.size() != 0) {
            int size = ad.items.size();
            for (int i = 0; i < size; i++) {
                final AdInfo.AdItem item = ad.items.get(i);
                AdCache.getInstance(appContext).cache(item.bannerUrl);
            }
        }
    }

    public void cacheLandingAds(AdInfo ad) {
        if (ad != null && !TextUtils.isEmpty(ad.getLandingUrl())) {
            AdCache.getInstance(appContext).cache(ad.getLandingUrl());
        }
        if (ad != null && ad.items != null && ad.items.size() != 0) {
            int size = ad.items.size();
            for (int i = 0; i < size; i++) {
                final AdInfo.AdItem item = ad.items.get(i);
                AdCache.getInstance(appContext).cache(item.landingUrl);
            }
        }
    }
}

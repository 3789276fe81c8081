/*
 * Single entry point for the app's ad requests. SDK feeds, splash ads and reward videos are
 * delegated to per-network loader singletons. The three HTTP networks share one path: deviceParams
 * builds the query, ThirdAdClient sends it with the caller's lifecycle transformer, and an
 * AdObserver subclass turns the parsed bean into ad views. Separately, a queue of preloaded GDT
 * template ads is filled by loadGdtAd, and pollAd hands those ads out one at a time.
 */
package com.renmerel.app.manager;

import android.content.Context;

import com.renmerel.ad.BaiduAdLoader;
import com.renmerel.ad.DianjingAdLoader;
import com.renmerel.ad.GdtAdLoader;
import com.renmerel.ad.ToutiaoAdLoader;
import com.renmerel.app.App;
import com.renmerel.basead.AdCallback;
import com.renmerel.basead.AdInterface;
import com.renmerel.util.DisplayUtils;
import com.renmerel.zzxw.adview.BorunAdView;
import com.renmerel.zzxw.adview.PumaAdView;
import com.renmerel.zzxw.adview.XPandAdView;
import com.renmerel.zzxw.model.BorunAdBean;
import com.renmerel.zzxw.model.PumaAdBean;
import com.renmerel.zzxw.model.XPandAdBean;
import com.renmerel.zzxw.net.api.ThirdAdClient;
import com.renmerel.zzxw.net.device.DeviceInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 广告加载：SDK 广告（点睛、头条、百度、广点通）走 com.renmerel.ad 的加载器，
 * XPand / 博润 / Puma 走 ThirdAdClient，结果包成 AdInterface 交给 AdCallback.onAdListLoaded（无广告时为 null）
 */
public class AdManager {

    /** 开屏 XPand 广告位 */
    private static final String XPAND_SPLASH_POS = "splash";

    private static final AdManager INSTANCE = new AdManager();
    /** loadGdtAd 预加载的广点通模板广告，信息流逐个取用 */
    private final LinkedList<AdInterface> gdtAds = new LinkedList<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** 预加载广点通模板广告 */
    public void loadGdtAd() {
        // The loader fills gdtAds asynchronously. A null list leaves the queue as it was, so
        // pollAd keeps returning null until a later load delivers ads.
        GdtAdLoader.getInstance(App.getContext(), new AdCallback() {
            @Override
            public void onAdLoaded(Object obj) {
            }

            @Override
            public void onAdListLoaded(List<AdInterface> list) {
                if (list != null) {
                    gdtAds.addAll(list);
                }
            }
        }).requestAd();
    }

    /** 取一个预加载的广点通广告，取完再预加载；没有时为 null */
    public AdInterface pollAd() {
        // A refill starts whenever the queue is empty after taking. With one ad queued, the call
        // returns it and starts a reload; with none queued, it returns null and also starts a
        // reload, so each empty poll sends a new request.
        AdInterface ad = gdtAds.poll();
        if (gdtAds.isEmpty()) {
            loadGdtAd();
        }
        return ad;
    }

    /** 开屏的 XPand 广告 */
    public void loadXPandAd(AdCallback callback, LifecycleTransformer transformer) {
        loadXPandAdById(callback, transformer, XPAND_SPLASH_POS);
    }

    public void loadXPandAdById(AdCallback callback, LifecycleTransformer transformer, String position) {
        HashMap<String, String> params = deviceParams(position);
        // toAds only runs for a non-null bean. XPand yields at most one view, and none when mcs is
        // missing or empty.
        ThirdAdClient.createRetrofit().getXPandAd(params, transformer, new AdObserver<XPandAdBean>(callback) {
            @Override
            List<AdInterface> toAds(XPandAdBean bean) {
                return bean.getMcs() == null || bean.getMcs().isEmpty() ? null : Collections.singletonList(new XPandAdView(bean));
            }
        });
    }

    public void loadBorunAd(AdCallback callback, LifecycleTransformer transformer, String position) {
        ThirdAdClient.createRetrofit().getBorunAd(deviceParams(position), transformer, new AdObserver<BorunAdBean>(callback) {
            @Override
            List<AdInterface> toAds(BorunAdBean bean) {
                // A missing or empty data list gives null rather than an empty list, so callbacks
                // get either null or at least one ad.
                if (bean.getData() == null || bean.getData().isEmpty()) {
                    return null;
                }
                List<AdInterface> ads = new ArrayList<>();
                for (BorunAdBean.BorunData data : bean.getData()) {
                    ads.add(new BorunAdView(data));
                }
                return ads;
            }
        });
    }

    public void loadPumaAd(AdCallback callback, LifecycleTransformer transformer, String position) {
        ThirdAdClient.createRetrofit().getPumaAd(deviceParams(position), transformer, new AdObserver<PumaAdBean>(callback) {
            @Override
            List<AdInterface> toAds(PumaAdBean bean) {
                // Puma yields one view built from the whole bean, or null when the bean has no
                // nativead.
                return bean.getNativead() == null ? null : Collections.singletonList(new PumaAdView(bean));
            }
        });
    }

    /** 点睛信息流广告 */
    public void loadAd(Context context, String position, AdCallback callback) {
        DianjingAdLoader.getInstance(context).loadNativeAd(context, position, callback);
    }

    /** 开屏广告（点睛） */
    public void preloadAd(Context context, String position, AdCallback callback) {
        DianjingAdLoader.getInstance(context).loadSplashAd(context, position, callback);
    }

    /** 头条信息流广告 */
    public void loadSourceAd(Context context, String position, AdCallback callback) {
        ToutiaoAdLoader.getInstance().loadFeedAd(context, position, callback);
    }

    /** 头条激励视频，gid 为订单号 */
    public void preloadSourceAd(Context context, String gid, AdCallback callback) {
        ToutiaoAdLoader.getInstance().loadRewardVideoAd(context, gid, callback);
    }

    /** 百度信息流广告 */
    public void loadAdFromSource(Context context, String position, AdCallback callback) {
        BaiduAdLoader.getInstance().loadFeedAd(context, position, callback);
    }

    /**
     * Builds the shared query for XPand, Borun and Puma: position as adPos, the device
     * identifiers, model, os fixed to android, and screen width and height. Removing nulls through
     * values() drops the whole entry, so a missing imei leaves no imei key at all while androidId
     * stays. Relies on App.getContext already being set.
     */
    private HashMap<String, String> deviceParams(String position) {
        Context context = App.getContext();
        HashMap<String, String> params = new HashMap<>();
        params.put("adPos", position);
        params.put("imei", DeviceInfo.getInstance().getDeviceImei(context));
        params.put("androidId", DeviceInfo.getInstance().getAndroidId(context));
        params.put("model", DeviceInfo.getInstance().getDeviceModel());
        params.put("os", "android");
        // Appending "" turns the ints into strings, so sw and sh are never null and are never
        // filtered out.
        params.put("sw", DisplayUtils.getScreenWidth(context) + "");
        params.put("sh", DisplayUtils.getScreenHeight(context) + "");
        // 取不到的设备标识（如无 IMEI）不发：Puma 的查询参数不能为 null
        params.values().removeAll(Collections.singleton(null));
        return params;
    }

    /** 第三方广告应答转为 AdInterface 列表，失败或无广告时回调 null */
    private abstract static class AdObserver<T> implements Observer<T> {
        private final AdCallback callback;

        AdObserver(AdCallback callback) {
            this.callback = callback;
        }

        abstract List<AdInterface> toAds(T bean);

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T bean) {
            // A null bean counts as no ad, and toAds can also return null, so every AdCallback
            // here has to handle a null list.
            callback.onAdListLoaded(bean == null ? null : toAds(bean));
        }

        @Override
        public void onError(Throwable e) {
            // Network and parse errors reach the callback the same way as an empty fill, as a null
            // list; the Throwable is not passed on.
            callback.onAdListLoaded(null);
        }

        @Override
        public void onComplete() {
        }
    }
}

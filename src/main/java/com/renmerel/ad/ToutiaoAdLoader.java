/*
 * Wraps the ByteDance open ad SDK for feed ads and rewarded videos. init must run once before
 * either load method, since both go through TTAdSdk.getAdManager(). loadFeedAd delivers at most
 * one TTAdView to the callback. loadRewardVideoAd shows the video as soon as it loads and uses the
 * callback only to signal a verified reward. Both load methods work asynchronously and report
 * nothing to the callback on error.
 */
package com.renmerel.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renmerel.ad.adview.TTAdView;
import com.renmerel.basead.AdCallback;
import com.renmerel.basead.AdInterface;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoAdLoader {
    private static volatile ToutiaoAdLoader instance;

    /**
     * Returns the shared loader; the SDK is not initialised here, so init has to be called
     * separately.
     */
    public static ToutiaoAdLoader getInstance() {
        if (instance == null) {
            synchronized (GdtAdLoader.class) {
                if (instance == null) {
                    instance = new ToutiaoAdLoader();
                }
            }
        }
        return instance;
    }

    private ToutiaoAdLoader() {
    }

    /**
     * Configures the SDK with debug on, TextureView playback and a single process. The theme and
     * network-type values are passed as the SDK's own int codes.
     */
    public void init(Context context) {
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId("YOUR_TT_APP_ID")
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName("示例应用")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true)
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .build());
    }

    public void loadFeedAd(Context context, String key, AdCallback adCallback) {
        final AdCallback callback = adCallback;
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Asks for a single ad with 640x320 images, using the key as the SDK code ID.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(key)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            // Errors are only logged and the callback is not invoked, so callers get no signal.
            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.d("zyl", "message = " + errorMessage);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty result is also silent; otherwise only the first ad is wrapped.
                if (ads != null && ads.size() > 0) {
                    List<AdInterface> adViews = new ArrayList<>();
                    adViews.add(new TTAdView(ads.get(0)));
                    callback.onAdListLoaded(adViews);
                }
            }
        });
    }

    /**
     * context must be an Activity, because it is cast both to check isFinishing and to show the
     * video. out_trade_no is passed to the SDK as the user ID.
     */
    public void loadRewardVideoAd(final Context context, String out_trade_no, AdCallback adCallback) {
        final AdCallback callback = adCallback;
        // The slot built next asks for one ad with 1080x1920 images and sends a reward name and
        // amount. onRewardVerify gets the amount and name back but checks only the flag.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        //创建激励视频广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_REWARD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID(out_trade_no)//用户id
                .setOrientation(1)//期望视频的播放方向
                .setMediaExtra("media_extra") //用户透传的信息
                .build();
        //请求广告，调用激励视频广告异步请求接口
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Every listener method except onRewardVerify only logs.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("zyl", "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("zyl", "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("zyl", "onAdClose");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.d("zyl", "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("zyl", "onVideoError");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Activity activity = (Activity) context;
                        // A reward counts only when the SDK verifies it and the Activity is still
                        // alive. It is signalled as onAdListLoaded(null), so callers must read
                        // null here as success, unlike the feed paths, where null means no ad.
                        if (activity.isFinishing() || !rewardVerify) {
                            return;
                        } else {
                            callback.onAdListLoaded(null);
                        }
                        // Reached only after the success callback; the early-return path logs
                        // nothing.
                        Log.d("zyl", "onRewardVerify  = " + rewardAmount);
                    }
                });
                // Download progress events are accepted and ignored.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
                Activity activity = (Activity) context;
                // A finishing Activity gets no video, so the listeners set above never fire.
                if (activity.isFinishing()) {
                    return;
                }
                //在获取到广告后展示
                ad.showRewardVideoAd((Activity) context);
            }

            // Load errors and the cache-ready event are ignored, so a failed load leaves the
            // callback uncalled.
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onRewardVideoCached() {

            }

        });
    }
}

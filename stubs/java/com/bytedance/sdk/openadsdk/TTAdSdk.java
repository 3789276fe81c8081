// Stand-in for bytedance openadsdk TTAdSdk (SDK not served): after init, loads are answered on the main thread
// with ads built from the AdSlot (title, description, image on the stand-in server, click opening a landing
// page); a reward video "plays" at once and verifies the slot's reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdSdk {
    private static TTAdConfig config;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new Native();
            }
        };
    }

    private static class Native implements TTAdNative {
        @Override
        public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (config == null || slot.codeId == null) {
                        listener.onError(40001, "sdk not initialised or no code id");
                        return;
                    }
                    List<TTFeedAd> ads = new ArrayList<>();
                    // Always builds exactly adCount ads with no network request, whereas the SDK
                    // fetches ads from its server.
                    for (int i = 0; i < slot.adCount; i++) {
                        ads.add(new FeedAd(config.appId + "-" + slot.codeId + "-" + i));
                    }
                    listener.onFeedAdLoad(ads);
                }
            });
        }

        @Override
        public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (config == null || slot.codeId == null) {
                        listener.onError(40001, "sdk not initialised or no code id");
                        return;
                    }
                    listener.onRewardVideoAdLoad(new RewardVideo(slot));
                    listener.onRewardVideoCached();
                }
            });
        }
    }

    private static class FeedAd implements TTFeedAd {
        private final String id;

        FeedAd(String id) {
            this.id = id;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, View clickView, final AdInteractionListener listener) {
            listener.onAdShow(this);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, FeedAd.this);
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://landing.libs.example/toutiao/" + id))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        }

        /**
         * Always 2 here, whereas the SDK reports each ad's own interaction type.
         */
        @Override public int getInteractionType() { return 2; }
        @Override public String getTitle() { return "头条广告 " + id; }
        @Override public String getDescription() { return "信息流 " + id; }
        @Override public List<TTImage> getImageList() { return Collections.singletonList(new TTImage("http://img.libs.example/toutiao/" + id + ".png")); }
    }

    private static class RewardVideo implements TTRewardVideoAd {
        private final AdSlot slot;
        private RewardAdInteractionListener listener;

        RewardVideo(AdSlot slot) {
            this.slot = slot;
        }

        @Override public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }
        /**
         * Ignored here, so no download progress is ever reported, whereas the SDK reports download
         * progress through this listener.
         */
        @Override public void setDownloadListener(TTAppDownloadListener l) { }

        @Override
        public void showRewardVideoAd(Activity activity) {
            // Fires show, complete, reward and close at once without playing anything, whereas the
            // SDK calls them as the user watches and closes the video. The reward is marked
            // verified only when the slot has a user id.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onAdShow();
                    listener.onVideoComplete();
                    listener.onRewardVerify(slot.userId != null, slot.rewardAmount, slot.rewardName);
                    listener.onAdClose();
                }
            });
        }
    }
}

// Stand-in for bytedance openadsdk TTNativeAd (SDK not served).
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lacks the real TTNativeAd's getIcon and getButtonText, among others.
 */
public interface TTNativeAd {
    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    int getInteractionType();

    String getTitle();

    String getDescription();

    List<TTImage> getImageList();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}

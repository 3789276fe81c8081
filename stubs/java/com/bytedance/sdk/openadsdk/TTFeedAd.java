// Stand-in for bytedance openadsdk TTFeedAd (SDK not served).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}

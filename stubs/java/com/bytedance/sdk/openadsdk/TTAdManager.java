// Stand-in for bytedance openadsdk TTAdManager (SDK not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}

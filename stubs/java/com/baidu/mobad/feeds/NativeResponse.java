// Stand-in for Baidu mobads NativeResponse (SDK not served): the one feed ad a request answers with.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);
}

// Stand-in for Tencent GDT NativeExpressADView (SDK not served): render() lays out the ad's title; a click
// reports onADClicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final String title;

    NativeExpressADView(Context context, ADSize size, String title, final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.title = title;
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    /**
     * Rendering here only shows the title and tells the listener nothing, unlike GDT, which
     * reports render success or failure to its listener.
     */
    public void render() {
        TextView text = new TextView(getContext());
        text.setText(title);
        removeAllViews();
        addView(text);
    }
}

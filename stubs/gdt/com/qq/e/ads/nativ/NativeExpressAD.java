// Stand-in for Tencent GDT NativeExpressAD (SDK not served; built into target/gdt_dex.jar, loaded by
// reflection): loadAD answers on the main thread with that many ad views built from app id and position id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String appId;
    private final String posId;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> ads);

        void onNoAD(AdError error);

        void onADClicked(NativeExpressADView view);
    }

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ads here are made locally on every valid call without any network request, unlike the GDT
     * SDK, which requests ads from its server.
     */
    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (count <= 0 || posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad for " + posId));
                    return;
                }
                List<NativeExpressADView> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeExpressADView(context, size, "广点通广告 " + appId + "-" + posId + "-" + i, listener));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}

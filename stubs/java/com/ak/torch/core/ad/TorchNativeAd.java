// Stand-in for 360 Torch TorchNativeAd (SDK not served): content JSON built from the ad space; a click opens
// the ad's landing page.
package com.ak.torch.core.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

public class TorchNativeAd {
    private final String id;
    private final JSONObject content;

    public TorchNativeAd(String id, JSONObject content) {
        this.id = id;
        this.content = content;
    }

    public JSONObject getContent() {
        return content;
    }

    public void onAdShowed(View view) {
        Log.i("TorchAd", "showed " + id);
    }

    public void onAdClick(Activity activity, View view, Point down, Point up) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://landing.libs.example/torch/" + id)));
    }
}

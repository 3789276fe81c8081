// Stand-in for Tongdun's FMAgent device fingerprint (the Tongdun SDK is not served): the fingerprint is derived from ANDROID_ID.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import cn.tongdun.android.shell.exception.FMException;
import cn.tongdun.android.shell.inter.FMCallback;

import java.util.UUID;

public class FMAgent {
    public static final String ENV_PRODUCTION = "product";

    /** Hands the fingerprint to the callback later, as the SDK does once its collection ends. */
    public static void initWithCallback(Context context, String env, final FMCallback callback) throws FMException {
        if (context == null) {
            throw new FMException("context is null");
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String blackBox = UUID.nameUUIDFromBytes(("fm" + env + androidId).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onEvent(blackBox));
    }
}

/*
 * Keeps one static application context; getContext and get return the same value, which is null
 * until init is called.
 */
package unnamed;

import android.content.Context;

/**
 * SDK 全局的 Application Context，BdvSdk.initialize 时写入
 */
public class AppContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }
}

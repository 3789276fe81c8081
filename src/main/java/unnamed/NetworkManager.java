/*
 * On init, looks up the system ConnectivityManager from the given context and keeps it in a static
 * field shared by the whole process.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 网络状态：initialize 时取得 ConnectivityManager
 */
public class NetworkManager {
    private static ConnectivityManager connectivity;

    public static void init(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}

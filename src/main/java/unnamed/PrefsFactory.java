/*
 * Wraps the SDK's private preferences file in a new SharedPrefs on each call.
 */
package unnamed;

import android.content.Context;

public class PrefsFactory {
    public static SharedPrefs getPrefs(Context context) {
        return new SharedPrefs(context.getSharedPreferences("bdvsdk_sharedpref", Context.MODE_PRIVATE));
    }
}

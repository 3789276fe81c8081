/*
 * Forwards analytics calls to StatService only when both switches in EventPrefs are on. In the
 * main process it sets up the SDK's statistics on first use and calls StatService directly.
 * onEvent from other processes instead puts the event id and label in an Intent for
 * StatisticsService, while onResume and onPause do nothing outside the main process.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.baidu.mobstat.StatService;
import com.aldevo.BdvSdk;
import com.aldevo.EventPrefs;
import com.aldevo.libbdvsdk.service.StatisticsService;

public class StatHelper {
    private static final String LOG_TAG = "dz";
    public static String pageName = "";

    public static void onEvent(String event, String code) {

        // Both the total and the activity switch must be on; otherwise the event is dropped
        // silently.
        if (EventPrefs.isTotalEnabled() && EventPrefs.isActEnabled()) {
            if (BdvSdk.isMainProcess()) {
                // Setting up lazily here, as in each entry point, makes sure statistics are ready
                // before the first StatService call.
                if (!BdvSdk.isInitialized()) {
                    BdvSdk.initStat(AppContextHolder.getContext());
                }
                StatService.onEvent(AppContextHolder.getContext(), event, code);
                Logger.d("hrs", event + " " + code + "");
            } else {
                Intent intent = new Intent();
                intent.setAction("com.aldevo.libbdvsdk..action_mtj_event");
                // The explicit package and class make the Intent target this app's own
                // StatisticsService.
                intent.setPackage(AppContextHolder.getContext().getPackageName());
                intent.setClass(AppContextHolder.getContext(), StatisticsService.class);
                intent.putExtra("eventId", event);
                intent.putExtra("label", code);
                // The service is started only below API 26; on Android O and later, events from
                // non-main processes are built but not delivered.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                    try {
                        // A failure to start the service is logged and swallowed.
                        AppContextHolder.getContext().startService(intent);
                    } catch (Exception e) {
                        Logger.d(LOG_TAG, e.getMessage());
                    }
                }
            }

        }
    }
    public static void onResume(Activity activity) {
        if (EventPrefs.isTotalEnabled() && EventPrefs.isActEnabled()) {
            if (BdvSdk.isMainProcess()) {
                if (!BdvSdk.isInitialized()) {
                    BdvSdk.initStat(AppContextHolder.getContext());
                }
                StatService.onResume(activity);
                Logger.d("hrs", "onResume");
            }
        }


    }

    public static void onPause(Activity activity) {
        if (EventPrefs.isTotalEnabled() && EventPrefs.isActEnabled()) {
            if (BdvSdk.isMainProcess()) {
                if (!BdvSdk.isInitialized()) {
                    BdvSdk.initStat(AppContextHolder.getContext());
                }
                StatService.onPause(activity);
                Logger.d("hrs", "onPause");
            }
        }
    }

}

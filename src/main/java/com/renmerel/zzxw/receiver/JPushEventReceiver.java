/*
 * Broadcast receiver for JPush intents, branching on the action string: it stores the registration
 * ID in preferences, logs message, notification, rich-push and connection events, and opens the
 * scheme carried in a tapped notification's extras. Any exception inside onReceive is caught and
 * dropped, so a missing extras bundle or a bad value never leaves the receiver.
 */
package com.renmerel.zzxw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.app.App;
import com.renmerel.zzxw.activity.HomeActivity;

import org.json.JSONObject;

public class JPushEventReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "JIGUANG-Example";


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d("push_debug", "ACTION_REGISTRATION_ID         " + registrationId);

                //存储PushId
                PreferenceHelper.setString("REGISTRATION_ID", registrationId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d("push_debug", "ACTION_MESSAGE_RECEIVED");

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d("push_debug", "ACTION_NOTIFICATION_RECEIVED");

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d("push_debug", "ACTION_NOTIFICATION_OPENED");

                // Only tapping a notification leads to navigation; notifications that merely
                // arrive are only logged.
                openPushScheme(context, bundle);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d("push_debug", "ACTION_RICHPUSH_CALLBACK");

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.d("push_debug", "ACTION_CONNECTION_CHANGE");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 解析推送附加数据中的scheme并跳转
     */
    private void openPushScheme(Context context, Bundle bundle) {
        // Malformed extras make the JSON parsing fail; the catch below logs the message and no
        // activity is started.
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        Log.d("push_debug", "push_extras = " + extra);
        try {
            JSONObject object = new JSONObject(extra);
            String scheme = object.optString("scheme");
            if (!TextUtils.isEmpty(scheme)) {
                // When the home activity has not started yet it is launched first, ahead of the
                // scheme intent.
                if (!App.IS_HOME_PAGE_START) {
                    HomeActivity.start(context);
                }
                Intent intent = new Intent();
                intent.setData(Uri.parse(scheme));
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP
                // removes activities above an existing instance of the target.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.d("push_debug", "push_exception = " + e.getMessage());
        }
    }
}

/*
 * Runs when the session is rejected. It clears the stored login before any check, then shows at
 * most one dialog, on the topmost tracked activity.
 */
package com.renmerel.app.manager;

import android.app.Activity;
import android.view.View;

import com.renmerel.zzxw.activity.LoginActivity;
import com.renmerel.zzxw.dialog.CommonNoticeDialog;

/**
 * 账号失效提示：noticeShown 为 true 时已提示过（LoginActivity 打开时复位），
 * showNotice 清除登录信息并弹窗，确定后去登录
 */
public class LogoutNotice {

    public static boolean noticeShown = false;

    public static void showNotice(String message) {
        LoginManager.getInstance().logout();
        Activity activity = ActivityStackManager.getInstance().currentActivity();
        // Login data is cleared even when no dialog shows. With no activity the flag stays false,
        // so a later call can still show the notice.
        if (noticeShown || activity == null) {
            return;
        }
        noticeShown = true;
        CommonNoticeDialog dialog = new CommonNoticeDialog(activity);
        dialog.setTitltTv("提示");
        dialog.setContent(message);
        dialog.setBtn("重新登录");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens LoginActivity with FROM_10006 from the same activity the dialog was shown
                // on.
                LoginActivity.start(activity, LoginActivity.FROM_10006);
            }
        });
        dialog.show();
    }
}

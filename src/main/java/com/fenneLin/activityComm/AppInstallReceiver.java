package com.fenneLin.activityComm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenneLin.http.HttpManager;
import com.fenneLin.http.HttpRequest;
import com.fenneLin.utils.StringUtils;

/**
 * Reports an ad app's download to its advertiser: on "<pkg>.pre.download" each of cppd_report_urls, on
 * "<pkg>.download.complete" each of cpd_report_urls (comma-separated), with the click_id appended when there is one.
 */
public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        String urls = null;
        if (action.equals(context.getPackageName() + ".pre.download"))
            urls = intent.getStringExtra("cppd_report_urls");
        else if (action.equals(context.getPackageName() + ".download.complete"))
            urls = intent.getStringExtra("cpd_report_urls");
        if (StringUtils.isBlank(urls))
            return;
        String clickId = intent.getStringExtra("click_id");
        for (String url : urls.split(",")) {
            url = url.trim();
            if (StringUtils.isNotBlank(clickId))
                url += (url.contains("?") ? "&" : "?") + "click_id=" + clickId;
            HttpManager.Instance().doMutiAsyncRequest(new HttpRequest(url, null));
        }
    }
}

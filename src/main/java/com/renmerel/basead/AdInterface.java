/*
 * Common contract for each network's ad adapter, covering rendering, impression and click hooks,
 * content getters and tracking URL lists.
 */
package com.renmerel.basead;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import java.io.Serializable;
import java.util.List;

public interface AdInterface extends Serializable{

    /**
     * AD_TYPE_* values are getAdType results, and they overlap the TYPE_* event codes, since 5 and
     * 6 appear in both groups, so the two groups must never be compared with each other.
     */
    int AD_TYPE_JUMP = 1;
    int AD_TYPE_DOWNLOAD = 3;
    int AD_TYPE_DEEPLINK = 4;
    int AD_TYPE_PHONE = 5;
    int AD_TYPE_UNKNOWN = 6;

    int TYPE_FINISH_INSTALL = 6; // 安装完成
    int TYPE_START_DOWNLOAD = 5; // 开始下载
    int TYPE_FINISH_DOWNLOAD = 7; // 下载完成
    int TYPE_START_INSTALL = 8; // 开始安装
    int TYPE_APP_ACTIVE = 9; // 第三方返回应用后回传

    void render();

    void exposure(View view);

    View getView();

    void onClick(Context context, View view, Point start, Point finish);

    int getAdType();

    List<String> getActiveTracking();

    String getJumpUrl();

    String getLandingPage();

    String getTitle();

    String getDesc();

    List<String> getImg();

    String getDownloadTitle();

    String getDownloadUrl();

    List<String> getStartDownloadTracking();

    List<String> getEndDownloadTracking();

    List<String> getStartInstallTracking();

    List<String> getEndInstallTracking();

    String getDeepLink();

    List<String> getDeepLinkTracking();

    void onOpenDeepLink();

}

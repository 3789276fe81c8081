/*
 * A feed row for an ad that reuses the right-image layout of its parent adapter. Binding reports a
 * click to the ad, then either starts a download or opens the ad's landing page.
 */
package com.renmerel.zzxw.adapter;

import android.graphics.Point;
import android.view.View;

import com.renmerel.basead.AdInterface;
import com.renmerel.zzxw.activity.CommonWebViewActivity;
import com.renmerel.zzxw.service.DownloadService;

/**
 * 信息流中 XPand 广告的一行：与 RightImageAdBasicAdapter 同样的右图样式，独立的 viewType；
 * 点击交给广告（点击监测），下载类启动下载，其余打开落地页
 */
public class AdItemAdapter extends RightImageAdBasicAdapter {

    public AdItemAdapter() {
    }

    public AdItemAdapter(AdInterface adInterface) {
        super(adInterface);
    }

    @Override
    public void bindView(View v, com.trello.rxlifecycle2.LifecycleTransformer provider, int position) {
        // getAd is cast to AdInterface, so the ad held by this row must implement it.
        AdInterface ad = (AdInterface) getAd();
        ad.onClick(v.getContext(), v, new Point(), new Point());
        // Type 3 goes to DownloadService; every other type opens getJumpUrl in the web view with
        // an empty title.
        if (ad.getAdType() == 3) {
            DownloadService.start(v.getContext(), ad);
        } else {
            CommonWebViewActivity.start(v.getContext(), "", ad.getJumpUrl());
        }
    }
}

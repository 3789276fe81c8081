/*
 * Adapts one Puma ad bean to AdInterface. Text, image and link getters read the bean's nativead
 * section and fall back to empty strings or lists when it is missing. exposure and onClick send
 * every imp or clk tracking URL through ThirdAdClient's reportEvent on each call. The download,
 * install and active tracking getters share getTracking, which selects a conversion tracking entry
 * by a numeric type.
 */
package com.renmerel.zzxw.adview;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renmerel.basead.AdInterface;
import com.renmerel.zzxw.model.PumaAdBean;
import com.renmerel.zzxw.net.api.ThirdAdClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PumaAdView implements AdInterface {

    /**
     * Null when the no-arg constructor is used. Every method that reads it checks for null first,
     * so an empty instance yields empty strings, empty lists or null tracking lists instead of
     * throwing.
     */
    private PumaAdBean bean;

    public PumaAdBean getData() {
        return bean;
    }

    public PumaAdView(PumaAdBean bean) {
        this.bean = bean;
    }

    @Override
    public void exposure(View adContanier) {
        if (bean == null || bean.getImp_tracking() == null || bean.getImp_tracking().size() <= 0) {
            return;
        }
        // There is no once-only flag, so each call to exposure reports all imp_tracking URLs
        // again.
        for (String impTk : bean.getImp_tracking()) {

            // The observer keeps its disposable and disposes it on the first callback of any kind.
            // The isDisposed check turns later callbacks into no-ops.
            ThirdAdClient.createRetrofit().reportEvent(impTk, new Observer() {
                private Disposable disposable;

                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(Object responseBody) {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }

                @Override
                public void onComplete() {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            });

        }


    }

    @Override
    public void onClick(Context context, View adContainer, Point clickPoint, Point upPoint) {
        if (bean == null || bean.getClk_tracking() == null || bean.getClk_tracking().size() <= 0) {
            return;
        }
        for (String clktk : bean.getClk_tracking()) {
            // Each click URL is logged under the tag "adlog" before it is reported. Clicks, like
            // exposures, are reported again on every call.
            Log.d("adlog", "click_tracking = " + clktk);
            ThirdAdClient.createRetrofit().reportEvent(clktk, new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object value) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void onOpenDeepLink() {

    }

    @Override
    public void render() {

    }

    public PumaAdView() {
    }

    @Override
    public String getTitle() {
        // Returns an empty title. The nativead title is used by getDownloadTitle, and by getDesc
        // as its fallback.
        return "";
    }

    @Override
    public String getDesc() {
        if (bean == null || bean.getNativead() == null) return "";
        // Prefers the description and falls back to the title. For example, an empty desc with the
        // title "Game" returns "Game", and if both are empty the result is "".
        if (!TextUtils.isEmpty(bean.getNativead().getDesc())) {
            return bean.getNativead().getDesc();
        }

        if (!TextUtils.isEmpty(bean.getNativead().getTitle())) {
            return bean.getNativead().getTitle();
        }
        return "";

    }

    @Override
    public List<String> getImg() {

        List<String> imgs = new ArrayList<>();
        // Always returns a list, never null. It is empty when the bean, nativead or image list is
        // missing, and otherwise holds each image URL in index order.
        if (bean == null || bean.getNativead() == null || bean.getNativead().getImg() == null) return imgs;
        for (int i = 0; i < bean.getNativead().getImg().size(); i++) {
            PumaAdBean.Img img = bean.getNativead().getImg().get(i);
            imgs.add(img.getUrl());
        }
        return imgs;
    }

    @Override
    public String getJumpUrl() {
        return "";
    }

    @Override
    public String getDeepLink() {
        // A missing nativead or an empty deeplink gives "", never null, and the other string
        // getters below do the same.
        if (bean == null || bean.getNativead() == null || TextUtils.isEmpty(bean.getNativead().getDeeplink())) {
            return "";
        }
        return bean.getNativead().getDeeplink();
    }

    @Override
    public String getDownloadUrl() {

        if (bean == null || bean.getNativead() == null || TextUtils.isEmpty(bean.getNativead().getApp_download_url())) {
            return "";
        }

        return bean.getNativead().getApp_download_url();
    }

    @Override
    public String getLandingPage() {
        if (bean == null || bean.getNativead() == null || TextUtils.isEmpty(bean.getNativead().getLdp())) {
            return "";
        }

        return bean.getNativead().getLdp();
    }

    @Override
    public String getDownloadTitle() {
        if (bean == null || bean.getNativead() == null || TextUtils.isEmpty(bean.getNativead().getTitle())) {
            return "";
        }

        return bean.getNativead().getTitle();
    }

    @Override
    public List<String> getStartDownloadTracking() {
        // Each conversion getter passes its own track type to getTracking: start download 5, end
        // download 7, start install 8, end install 6, active 9.
        return getTracking(5);
    }

    @Override
    public List<String> getEndDownloadTracking() {
        return getTracking(7);
    }

    @Override
    public List<String> getStartInstallTracking() {
        return getTracking(8);
    }

    @Override
    public List<String> getEndInstallTracking() {
        return getTracking(6);
    }

    @Override
    public List<String> getActiveTracking() {
        return getTracking(9);
    }

    // Returns the URLs of the first conversion tracking entry with the given track type.
    private List<String> getTracking(int type) {
        // Returns null, not an empty list, when there is no bean, no conversion tracking, or no
        // entry of the requested type.
        if (bean == null) return null;
        if (bean.getConv_tracking() != null && bean.getConv_tracking().size() > 0) {
            // The list is scanned in order and the first match wins. For example, with entries of
            // types 5, 7 and 7, getTracking(7) returns the URLs of the second entry and never
            // reaches the third.
            for (PumaAdBean.ConvTracking ctk : bean.getConv_tracking()) {
                if (ctk.getTrack_type() == type) {
                    return ctk.getUrl();
                }
            }

        }
        return null;
    }

    @Override
    public List<String> getDeepLinkTracking() {
        // Deep-link tracking is always null here, and onOpenDeepLink reports nothing.
        return null;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public View getView() {
        return null;
    }
}

/*
 * Adapts one Borun ad record to the shared AdInterface: the getters read their values from
 * borunData, and three callbacks report tracker URLs. exposure, onClick and onOpenDeepLink each
 * send every URL in their own tracker list through ThirdAdClient's reportEvent. Each of the three
 * is guarded by its own flag, so it reports at most once per instance. Most getters dereference
 * borunData directly, so they need the constructor that takes a record.
 */
package com.renmerel.zzxw.adview;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.renmerel.basead.AdInterface;
import com.renmerel.zzxw.model.BorunAdBean;
import com.renmerel.zzxw.net.api.ThirdAdClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BorunAdView implements AdInterface {

    /**
     * Null when the no-arg constructor is used. The three reporting callbacks check for that and
     * return. getTitle, getDesc, getImg, getJumpUrl, getDeepLink, the tracking getters and
     * getAdType do not check, so they need it set.
     */
    public BorunAdBean.BorunData borunData;


    /**
     * The once-only flags are set only after the tracker list is found non-empty. A call that
     * returns early on an empty list therefore leaves the flag false, and a later call can still
     * report.
     */
    private boolean exposured;
    private boolean clicked;

    public BorunAdView() {
    }

    @Override
    public void onOpenDeepLink() {
        // Returns without reporting when there is no record, no app info, or an empty or null dpul
        // list.
        if (borunData == null || borunData.getAppInfo() == null || borunData.getAppInfo().getDpul() == null || borunData.getAppInfo().getDpul().size() <= 0)
            return;
        if(dpuled)
            return;
        // The flag is set before the loop, so a repeated call returns at the check above instead
        // of reporting the URLs a second time.
        dpuled=true;
        for (String dpl : borunData.getAppInfo().getDpul()) {
            // Each URL gets its own reportEvent call and its own observer. For example, a dpul
            // list of three URLs produces three independent reports.
            ThirdAdClient.createRetrofit().reportEvent(dpl, new Observer() {
                private Disposable disposable;

                @Override
                public void onSubscribe(Disposable d) {
                    // The disposable is kept so that whichever of onNext, onError or onComplete
                    // arrives first can dispose the subscription.
                    disposable = d;
                }


                @Override
                public void onNext(Object responseBody) {
                    // The isDisposed check makes this a no-op when a terminal callback follows
                    // onNext and the subscription was already disposed.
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

    public BorunAdView(BorunAdBean.BorunData borunData) {
        this.borunData = borunData;
    }
    /**
     * Once-only flag for onOpenDeepLink. It works the same way as the exposured and clicked flags
     * declared above.
     */
    private boolean dpuled;
    @Override
    public void exposure(View adContanier) {
        if (borunData == null || borunData.getImpression_trackers() == null || borunData.getImpression_trackers().size() <= 0) {
            return;
        }
        // Exposure is reported once per instance, no matter how often the ad is shown again.
        if (exposured) return;
        exposured = true;
        for (String iptk : borunData.getImpression_trackers()) {
            ThirdAdClient.createRetrofit().reportEvent(iptk, new Observer() {

                private Disposable disposable;


                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(Object value) {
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
    public void onClick(Context cxt, View adContainer, Point clickPoint, Point upPoint) {
        if (borunData == null || borunData.getClick_tracker() == null || borunData.getClick_tracker().size() <= 0) {
            return;
        }
        if (clicked) return;
        clicked = true;
        for (String clktk : borunData.getClick_tracker()) {
            // Unlike the exposure and deep-link observers, this one keeps no disposable and
            // ignores every callback, so results and errors of click reports are dropped.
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
    public void render() {

    }

    @Override
    public String getTitle() {
        return borunData.getAdTitle();
    }

    @Override
    public String getDesc() {
        return borunData.getAdDescription();
    }

    @Override
    public List<String> getImg() {
        // Always returns a list, never null: empty when there are no creatives, otherwise one URL
        // per creative in list order.
        List<String> imgs = new ArrayList<>();
        if (borunData.getCreatives() == null || borunData.getCreatives().size() <= 0) {
            return imgs;
        }
        for (BorunAdBean.Creative creative : borunData.getCreatives()) {
            imgs.add(creative.getUrl());
        }
        return imgs;
    }

    @Override
    public String getJumpUrl() {
        return borunData.getClickUrl();
    }

    @Override
    public String getDownloadUrl() {
        // The download URL and title are empty strings here, while getLandingPage returns null.
        // Callers must handle both kinds of empty value.
        return "";
    }

    @Override
    public String getLandingPage() {
        return null;
    }

    @Override
    public String getDownloadTitle() {

        return "";
    }

    @Override
    public String getDeepLink() {
        // App info is optional. Without it, the deep link and the app tracking lists are null
        // rather than empty.
        if (borunData.getAppInfo() != null) {
            return borunData.getAppInfo().getDeepLink();
        }

        return null;
    }

    @Override
    public List<String> getStartDownloadTracking() {

        if (borunData.getAppInfo() != null) {
            return borunData.getAppInfo().getDsul();
        }
        return null;
    }

    @Override
    public List<String> getEndDownloadTracking() {
        if (borunData.getAppInfo() != null) {
            return borunData.getAppInfo().getDful();
        }
        return null;
    }

    @Override
    public List<String> getStartInstallTracking() {
        return null;
    }

    @Override
    public List<String> getEndInstallTracking() {
        if (borunData.getAppInfo() != null) {
            return borunData.getAppInfo().getSful();
        }
        return null;
    }

    @Override
    public List<String> getActiveTracking() {
        return null;
    }

    @Override
    public List<String> getDeepLinkTracking() {
        if (borunData.getAppInfo() != null) {
            // Returns the same dpul list that onOpenDeepLink reports.
            return borunData.getAppInfo().getDpul();
        }
        return null;
    }

    @Override
    public int getAdType() {
        // The ad type is passed through from the record's adStyle unchanged.
        return borunData.getAdStyle();
    }

    @Override
    public View getView() {
        return null;
    }
}

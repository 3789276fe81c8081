/*
 * Implements AdInterface with no data at all. Every callback ignores its arguments, every string
 * and list getter returns null, and getAdType returns 0. It can stand wherever an AdInterface is
 * expected. Callers must treat its null getters as missing values, since nothing here supplies
 * defaults.
 */
package com.renmerel.zzxw.adview;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.renmerel.basead.AdInterface;

import java.util.List;

public class EmptyAdView implements AdInterface {


    /**
     * Exposure, click and deep-link calls send no tracking reports.
     */
    @Override
    public void exposure(View adContanier) {

    }

    @Override
    public void onClick(Context context, View adContainer, Point clickPoint, Point upPoint) {

    }

    @Override
    public void onOpenDeepLink() {

    }

    @Override
    public void render() {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public List<String> getImg() {
        // Returns null, not an empty list as BorunAdView and PumaAdView do, so callers iterating
        // the images must check for null first.
        return null;
    }

    @Override
    public String getJumpUrl() {
        return null;
    }

    @Override
    public String getDownloadUrl() {
        return null;
    }

    @Override
    public String getLandingPage() {
        return null;
    }

    @Override
    public String getDownloadTitle() {
        return null;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public List<String> getStartDownloadTracking() {
        return null;
    }

    @Override
    public List<String> getEndDownloadTracking() {
        return null;
    }

    @Override
    public List<String> getStartInstallTracking() {
        return null;
    }

    @Override
    public List<String> getEndInstallTracking() {
        return null;
    }

    @Override
    public List<String> getActiveTracking() {
        return null;
    }

    @Override
    public List<String> getDeepLinkTracking() {
        return null;
    }

    @Override
    public int getAdType() {
        // Type 0 is the same value that PumaAdView always returns.
        return 0;
    }

    @Override
    public View getView() {
        return null;
    }


}

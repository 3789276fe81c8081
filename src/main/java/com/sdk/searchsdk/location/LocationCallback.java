/*
 * Registers itself as the LocationListener for each enabled source chosen in LocationOptions. It
 * can deliver the cached last fix first, and it reports failure when nothing could be registered.
 * Subclasses receive fixes in onLocationChanged on the main looper and must implement
 * onLocationFailed. restart drops the old registration before starting again.
 */
package com.sdk.searchsdk.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用系统 LocationManager 按选项定位；没有可用的定位源或没有权限时回调 onLocationFailed
 */
public abstract class LocationCallback implements LocationListener {
    private final LocationManager manager;
    private final LocationOptions options;

    public LocationCallback(Context context, LocationOptions options) {
        // getSystemService may return null. start treats that as having no usable source.
        this.manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.options = options;
    }

    @Override
    public abstract void onLocationChanged(Location location);

    public abstract void onLocationFailed();

    public void start() {
        List<String> providers = new ArrayList<>();
        if (options.gps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (options.network) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        // This becomes true once any source is registered, so one working source is enough to
        // avoid the failure callback.
        boolean started = false;
        try {
            for (String provider : providers) {
                if (manager == null || !manager.isProviderEnabled(provider)) {
                    continue;
                }
                // A cached fix is delivered synchronously, before updates are requested, and may
                // be old.
                Location last = options.cache ? manager.getLastKnownLocation(provider) : null;
                if (last != null) {
                    onLocationChanged(last);
                }
                // minDistance 0 means updates are limited by time only, coming no more often than
                // options.interval milliseconds. The main looper runs the callbacks on the UI
                // thread.
                manager.requestLocationUpdates(provider, options.interval, 0, this, Looper.getMainLooper());
                started = true;
            }
        } catch (SecurityException e) {
            // A missing permission on any source counts as overall failure, even if an earlier
            // source was already registered.
            started = false;
        }
        if (!started) {
            // This is also reached when gps and network are both off in the options, or when
            // neither source is enabled on the device.
            onLocationFailed();
        }
    }

    public void restart() {
        if (manager != null) {
            // Removing first keeps the listener from being registered twice for the same source.
            manager.removeUpdates(this);
        }
        start();
    }
}

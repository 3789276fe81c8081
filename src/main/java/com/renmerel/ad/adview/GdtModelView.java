/*
 * Wraps an arbitrary object that must be a View and exposes it through AdInterface. render calls
 * the wrapped object's render method by reflection, and getView returns the object cast to View.
 * exposure and onClick do nothing, and the content getters return null rather than empty values.
 */
package com.renmerel.ad.adview;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.renmerel.basead.AdInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class GdtModelView implements AdInterface {

    /**
     * Null after the no-argument constructor; render then throws NullPointerException and getView
     * returns null.
     */
    private Object mObject;

    public GdtModelView() {
    }

    public GdtModelView(Object object) {
        this.mObject = object;
    }

    public Object getObject() {
        return mObject;
    }

    @Override
    public void render() {
        // calls the wrapped object's own render method via reflection
        Class cl = mObject.getClass();
        try {
            // getDeclaredMethod searches only the runtime class itself, so a render inherited from
            // a superclass is not found and ends in NoSuchMethodException.
            Method method = cl.getDeclaredMethod("render");
            // Lets the call go through even when render is not public.
            method.setAccessible(true);
            method.invoke(mObject);
        } catch (NoSuchMethodException e) {
            // Each reflection failure is printed and swallowed, so render returns normally whether
            // or not the wrapped render ran; an exception thrown inside that render arrives here
            // wrapped in InvocationTargetException.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exposure(View view) {
    }

    @Override
    public View getView() {
        // Throws ClassCastException if the wrapped object is not a View.
        return (View) mObject;
    }

    @Override
    public void onClick(Context context, View view, Point start, Point finish) {
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public List<String> getActiveTracking() {
        return null;
    }

    @Override
    public String getJumpUrl() {
        return null;
    }

    @Override
    public String getLandingPage() {
        return null;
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
        return null;
    }

    @Override
    public String getDownloadTitle() {
        return null;
    }

    @Override
    public String getDownloadUrl() {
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
    public String getDeepLink() {
        return null;
    }

    @Override
    public List<String> getDeepLinkTracking() {
        return null;
    }

    @Override
    public void onOpenDeepLink() {

    }

}

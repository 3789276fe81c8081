/*
 * Receives the ad SDK's listener calls through a dynamic proxy and turns them into AdCallback
 * calls, chosen by method name. Each loaded ad is wrapped in a GdtModelView and rendered before
 * the whole list is delivered. Clicks forward their first argument, and no-ad errors are only
 * logged. Any other listener method is ignored, and every call returns null.
 */
package com.renmerel.ad;

import android.util.Log;

import com.renmerel.ad.adview.GdtModelView;
import com.renmerel.basead.AdCallback;
import com.renmerel.basead.AdInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GdtListenerHandler implements InvocationHandler {
    private AdCallback callback;

    public GdtListenerHandler(AdCallback callback) {
        this.callback = callback;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if ("onADLoaded".equals(method.getName())) {
            // A null or empty list produces no callback at all, so the caller hears nothing in
            // that case.
            if (args != null && args.length > 0) {
                List adList = (List) args[0];
                if (adList != null && adList.size() > 0) {
                    List<AdInterface> adViews = new ArrayList<>();
                    for (int i = 0; i < adList.size(); i++) {
                        Object ad = adList.get(i);
                        GdtModelView gdtModelView = new GdtModelView(ad);
                        // render runs on each ad before delivery, so callers receive views that
                        // are already rendered.
                        gdtModelView.render();
                        adViews.add(gdtModelView);
                    }
                    callback.onAdListLoaded(adViews);
                }
            }
        } else if ("onADClicked".equals(method.getName())) {
            // Passes the first listener argument through onAdLoaded, not onAdListLoaded.
            callback.onAdLoaded(args[0]);
        } else if ("onNoAD".equals(method.getName())) {
            Object adError = args[0];
            Class<?> adErrorCls = adError.getClass();
            try {
                // The error details are read by reflection because the error class comes from the
                // jar's loader and is not known at compile time.
                Method getErrorMsgMethod = adErrorCls.getDeclaredMethod("getErrorMsg");
                getErrorMsgMethod.setAccessible(true);
                String errorMessage = (String) getErrorMsgMethod.invoke(adError);
                Log.d("zyl", "errorMessage = " + errorMessage);
                Method getErrorCodeMethod = adErrorCls.getDeclaredMethod("getErrorCode");
                getErrorMsgMethod.setAccessible(true);
                int errorCode = (Integer) getErrorCodeMethod.invoke(adError);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

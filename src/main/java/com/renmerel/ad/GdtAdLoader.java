/*
 * Loads an ad SDK from a jar at run time and drives its NativeExpressAD through reflection. The
 * constructor calls loadDex, which builds a DexClassLoader over the jar, creates the ad object
 * with a dynamic proxy listener backed by GdtListenerHandler, caches its loadAD method and points
 * the package's class loader at the dex loader. requestAd needs that setup to have succeeded and
 * retries it when it has not. It then asks for ads, and the results arrive asynchronously through
 * the proxy.
 */
package com.renmerel.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.renmerel.basead.AdCallback;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GdtAdLoader {
    private static volatile GdtAdLoader instance;
    private AdCallback adCallback;
    private Context context;
    private Object adObject;
    private Method loadAdMethod;
    private boolean loaded;

    /**
     * Context and callback are fixed by the first call; the arguments to later calls are ignored.
     */
    public static GdtAdLoader getInstance(Context context, AdCallback callback) {
        if (instance == null) {
            synchronized (GdtAdLoader.class) {
                if (instance == null) {
                    instance = new GdtAdLoader(context, callback);
                }
            }
        }
        return instance;
    }

    private GdtAdLoader(Context context, AdCallback callback) {
        this.context = context;
        this.adCallback = callback;
        loaded = loadDex(context, callback);
    }

    private boolean loadDex(Context context, AdCallback callback) {
        boolean success = true;
        // the jar is read from the app's own files folder, which no other app can write
        String filesDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
        String jarPath = filesDir + "/ecoomi/jar/gdt_dex.jar";
        File file = new File(jarPath);
        // With no jar on disk, the loader stays unloaded, and requestAd looks for the jar again on
        // its next call.
        if (!file.exists()) {
            success = false;
            return success;
        }
        String optPath = context.getApplicationContext().getDir("Jar", Context.MODE_PRIVATE).getAbsolutePath();
        DexClassLoader dexClassLoader = new DexClassLoader(jarPath, optPath, null, context.getClass().getClassLoader());

        try {
            Class<?> nativeADClass = dexClassLoader.loadClass("com.qq.e.ads.nativ.NativeExpressAD");
            Class<?> adSizeClass = dexClassLoader.loadClass("com.qq.e.ads.nativ.ADSize");
            Class<?> listenerClass = dexClassLoader.loadClass("com.qq.e.ads.nativ.NativeExpressAD$NativeExpressADListener");

            Constructor adSizeConstructor = adSizeClass.getConstructor(int.class, int.class);
            GdtListenerHandler handler = new GdtListenerHandler(callback);
            // The proxy implements the SDK's listener interface, so every listener call lands in
            // GdtListenerHandler.invoke.
            Object listener = Proxy.newProxyInstance(dexClassLoader, new Class[]{listenerClass}, handler);
            Log.d("zyl", "listener = " + listener.getClass().getName());
            Constructor constructor = nativeADClass.getConstructor(Context.class, adSizeClass, String.class, String.class, listenerClass);
            // full width, auto height
            Object adSize = adSizeConstructor.newInstance(-1, -2);
            adObject = constructor.newInstance(context, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", listener);
            loadAdMethod = nativeADClass.getDeclaredMethod("loadAD", int.class);
            loadAdMethod.setAccessible(true);
            // Swapping the package class loader lets the SDK activities and service named below be
            // found in the jar. Loading them explicitly makes a missing class fail here, through
            // the catch.
            injectClassLoader(context, dexClassLoader);
            dexClassLoader.loadClass("com.qq.e.comm.DownloadService");
            dexClassLoader.loadClass("com.qq.e.ads.ADActivity");
            dexClassLoader.loadClass("com.qq.e.ads.PortraitADActivity");
            dexClassLoader.loadClass("com.qq.e.ads.LandscapeADActivity");
        } catch (Exception e) {
            success = false;
            return success;
        }
        return success;
    }

    public void requestAd() {
        if (!loaded) {
            loaded = loadDex(context, adCallback);
            if (!loaded) {
                return;
            }
        }
        try {
            // Asks for 10 ads. Results come back through the proxy listener rather than this call,
            // and invoke failures are swallowed.
            loadAdMethod.invoke(adObject, 10);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception ignored) {

        }
    }

    /**
     * Reads ActivityThread.mPackages, finds this package's LoadedApk through its WeakReference and
     * replaces its mClassLoader. Any failure, including a missing entry, is swallowed, so loadDex
     * still reports success.
     */
    @SuppressLint("NewApi")
    private static void injectClassLoader(Context context, DexClassLoader objClassLoader) {
        try {
            Object currentActivityThread = ReflectHelper.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", new Class[0], new Object[0]);
            String packageNameString = context.getPackageName();
            ArrayMap mPackages = (ArrayMap) ReflectHelper.getFieldObject("android.app.ActivityThread", currentActivityThread, "mPackages");
            WeakReference loadedApkWeakReference = (WeakReference) mPackages.get(packageNameString);
            ReflectHelper.setFieldObject("android.app.LoadedApk", "mClassLoader", loadedApkWeakReference.get(), objClassLoader);
        } catch (Exception ignored) {

        }
    }
}

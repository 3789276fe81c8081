package com.renmerel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerel.basead.AdInterface;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GdtAdLoaderTest.ShadowDexLoader.class)
public class GdtAdLoaderTest {

    /** The JVM cannot run dex: a dex class loader here reads the JVM classes of the same jar file. */
    @Implements(BaseDexClassLoader.class)
    public static class ShadowDexLoader {
        @RealObject
        private BaseDexClassLoader real;
        private URLClassLoader jar;

        @Implementation
        protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent) {
            try {
                jar = new URLClassLoader(new URL[]{new File(dexPath).toURI().toURL()}, parent);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Implementation
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            return jar.loadClass(name);
        }
    }

    @Test
    public void gdtAdFromTheJarOnStorageReachesTheCallback() throws Exception {
        File jar = new File(Environment.getExternalStorageDirectory(), "ecoomi/jar/gdt_dex.jar");
        jar.getParentFile().mkdirs();
        Files.copy(new File("target/gdt_dex.jar").toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLoadersTest.Recorder cb = new AdLoadersTest.Recorder();

        GdtAdLoader.getInstance(activity, cb).requestAd();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, cb.lists.size());
        assertEquals(10, cb.lists.get(0).size());
        AdInterface ad = cb.lists.get(0).get(0);
        ViewGroup view = (ViewGroup) ad.getView();
        String title = ((TextView) view.getChildAt(0)).getText().toString();
        assertTrue(title, title.contains("YOUR_GDT_APP_ID-YOUR_GDT_POS_ID-0"));
        view.performClick();
        assertSame(view, cb.clicked);
    }
}

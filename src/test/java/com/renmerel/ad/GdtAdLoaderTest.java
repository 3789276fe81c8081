package com.renmerel.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerel.app.manager.AdManager;
import com.renmerel.basead.AdInterface;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** Puts the stand-in GDT jar where the app looks for it: in its own files folder. */
    public static void installJar() throws Exception {
        File jar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ecoomi/jar/gdt_dex.jar");
        jar.getParentFile().mkdirs();
        Files.copy(new File("target/gdt_dex.jar").toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void gdtAdsFromTheJarOnStorageFillTheFeedsPool() throws Exception {
        installJar();
        // as the splash screen preloads them, through the loader's one callback, the app's ad manager
        AdManager.getInstance().loadGdtAd();
        shadowOf(Looper.getMainLooper()).idle();

        AdInterface ad = AdManager.getInstance().pollAd();
        ViewGroup view = (ViewGroup) ad.getView();
        String title = ((TextView) view.getChildAt(0)).getText().toString();
        assertTrue(title, title.contains("YOUR_GDT_APP_ID-YOUR_GDT_POS_ID-"));
    }
}

package com.renmerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** The start as the README runs it (there with native graphics; here in the shared sandbox, so the shots are blank). */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    @Test
    public void theStartReachesSplashTheGuideAndHomeWithAScreenshotOfEach() throws Exception {
        assertEquals(Arrays.asList("SplashActivity", "LoginGuideActivity", "HomeActivity"), new AppLauncher().launch());
        for (String shot : new String[]{"1-SplashActivity", "2-LoginGuideActivity", "3-HomeActivity"}) {
            assertTrue(shot, new File("target/screens/" + shot + ".png").length() > 0);
        }
    }
}

/*
 * Writes a string, an int and a boolean through PreferenceHelper and checks that the string sits
 * in the SharedPreferences file whose name getPreferenceName gives. It then re-inits and reads all
 * three back, along with missing keys, an int key read as a string and a value full of URL
 * punctuation.
 */
package com.renmerel.provider.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void valuesGoThroughTheRegisteredProviderAndSurviveANewInit() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setString("USER_GID", "g42");
        PreferenceHelper.setInt("READ_RECORD", 3);
        PreferenceHelper.setBoolean("IS_LOGIN", true);
        // Reading the file through the platform API shows the setter wrote to it.
        SharedPreferences stored = app.getSharedPreferences(PreferenceHelper.getPreferenceName(), Context.MODE_PRIVATE);
        assertEquals("g42", stored.getString("USER_GID", null));

        // Calling init again must not lose what the setters wrote.
        PreferenceHelper.init(app);
        assertEquals("g42", PreferenceHelper.getString("USER_GID", ""));
        assertEquals(3, PreferenceHelper.getInt("READ_RECORD", 0));
        assertTrue(PreferenceHelper.getBoolean("IS_LOGIN", false));
        // Missing keys give back the default passed in, false here and "d" below.
        assertFalse(PreferenceHelper.getBoolean("MISSING", false));
        assertEquals("d", PreferenceHelper.getString("MISSING", "d"));
        // a key read under another type with no default, and an address as a value
        assertEquals("", PreferenceHelper.getString("READ_RECORD", null));
        // A value holding ?, =, / and # must come back unchanged.
        PreferenceHelper.setString("NO_NEWS_NOTICE", "https://m.app.example/index.html?from=home#/notice");
        assertEquals("https://m.app.example/index.html?from=home#/notice", PreferenceHelper.getString("NO_NEWS_NOTICE", ""));
    }
}

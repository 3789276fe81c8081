/*
 * Handles deep-link launches. When the scheme is the package name plus ".novel" or "yuemeng", it
 * reads a "url" parameter from the encoded query and opens the reader at that address, or opens
 * the default reader if the parameter is blank.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.os.Bundle;

import com.fenneLin.utils.DeviceUtils2;
import com.fenneLin.utils.StringUtils;
import com.fenneLin.views.YmConfig;

public class SchemeActivity extends Activity
{
    private void handleSchemeIntent()
    {
        String scheme = getIntent().getScheme();
        if((getPackageName()+".novel").equalsIgnoreCase(scheme)||"yuemeng".equalsIgnoreCase(scheme))
        {
            String url = DeviceUtils2.decodeUrl(getIntent().getData().getEncodedQuery()).getString("url");
            if(StringUtils.isNotBlank(url))
                YmConfig.openReader(url);
            else
                YmConfig.openReader();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handleSchemeIntent();
        // Finishes whether or not the scheme matched, so the activity never stays on screen.
        finish();
    }
}

/*
 * Hosts a PlayerFragment in a frame container after initialising the SDK. It finishes at once when
 * the SDK does not report the main process. Window focus changes and back presses are handed to
 * the fragment. The fragment is replaced with a fresh one on each new intent. Resume and pause are
 * reported to the SDK, and back presses are ignored while the state is saved. The status bar
 * colour is only stored here, for other code to read or set.
 */
package com.aldevo.libbdvsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.aldevo.BdvSdk;
import com.aldevo.libbdvsdk.fragment.PlayerFragment;

import unnamed.Logger;

public class VideoListPlayerActivity extends FragmentActivity {
    private static final String TAG = "VideoListPlayerActivity";

    private PlayerFragment mPlayerFragment;
    private boolean afterOnSaveInstanceState = false;

    /**
     * Fully transparent by default, since both alpha and colour are 0.
     */
    private int mStatusBarColor = 0x00000000;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BdvSdk.initialize(getApplicationContext(), "128");
        setContentView(R.layout.default_frame_container);
        // The layout is already set by this point. The return skips creating the fragment, so
        // mPlayerFragment stays null in that case.
        if (!BdvSdk.isMainProcess()) {
            finish();
            return;
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        toPlayerFragment();
    }

    protected void toPlayerFragment() {
        mPlayerFragment =  new PlayerFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, mPlayerFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(TAG, "onNewIntent");
        setIntent(intent);
        // Each new intent discards the current player fragment and commits a new one after the
        // intent has been replaced.
        toPlayerFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards the focus change to the hosted fragment.
        mPlayerFragment.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Blocks onBackPressed until the next onResume, as fragment changes after a state save can
        // throw IllegalStateException.
        afterOnSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (afterOnSaveInstanceState) {
            Logger.log("onBackPressed, afterOnSaveInstanceState = " + afterOnSaveInstanceState);
            return;
        }

        // Short-circuit order means handleBackPressed is called only when the fragment reports
        // itself valid. The activity's default back handling runs when the fragment is invalid or
        // does not consume the press.
        if (!mPlayerFragment.isValid() || !mPlayerFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        afterOnSaveInstanceState = false;
        BdvSdk.onActivityResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        BdvSdk.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    public int getStatusBarColor() {
        return mStatusBarColor;
    }
    
    public void setStatusBarColor(int color) {
        this.mStatusBarColor = color;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation. The activity's own layout is left untouched by this
        // override.
        if (newConfig != null) {
            Logger.log("BDVSDK", "PlayerActivity onConfigurationChanged:value=" + newConfig.orientation);
        }
    }
}

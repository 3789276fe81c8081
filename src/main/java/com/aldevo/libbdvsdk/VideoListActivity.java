/*
 * Shows a ScrollVideoFragment for the channel id passed in the launching intent, and rebuilds it
 * whenever a new intent arrives. The activity initialises the SDK before inflating its layout and
 * reports resume and pause to it. It also ignores back presses from the moment its state is saved
 * until the next resume.
 */
package com.aldevo.libbdvsdk;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.aldevo.BdvSdk;
import com.aldevo.libbdvsdk.fragment.ScrollVideoFragment;

import unnamed.Logger;

public class VideoListActivity extends FragmentActivity {
    private static final String TAG = "VideoListActivity";

    private ScrollVideoFragment scrollVideoFragment;
    private boolean afterOnSaveInstanceState = false;

    private int channelId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BdvSdk.initialize(getApplicationContext(), "128");

        setContentView(R.layout.default_frame_container);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        loadFragment();
    }

    protected void loadFragment() {
        Intent intent = getIntent();
        // This local shadows the field. It stays -1 when there is no intent or no "channelId"
        // extra.
        int channelId = -1;

        if (intent != null) {
            channelId = intent.getIntExtra("channelId", -1);
        }

        scrollVideoFragment = new ScrollVideoFragment();
        scrollVideoFragment.setChannelId(channelId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, scrollVideoFragment);
        // Allows the commit even after the state has been saved, at the cost of losing this
        // fragment change if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(TAG, "onNewIntent");
        // Without setIntent, getIntent would still return the original intent, and loadFragment
        // would reuse the old channel id.
        setIntent(intent);
        loadFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // From here until onResume, onBackPressed does nothing. Popping fragments or finishing
        // after the state is saved can throw IllegalStateException in a FragmentActivity.
        afterOnSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (afterOnSaveInstanceState) {
            Logger.log("onBackPressed, afterOnSaveInstanceState = " + afterOnSaveInstanceState);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Cleared before the SDK is notified, so that back presses work again once the activity is
        // resumed.
        afterOnSaveInstanceState = false;
        // The list drops its load results until an SDK activity has been resumed.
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
}

/*
 * Holds the listener passed in and the application context from AppContextHolder; PlayerListener
 * is an empty class that callers subclass.
 */
package com.baidu.video.player;

import android.content.Context;

import unnamed.AppContextHolder;

/**
 * playercore helper
 */
public class PlayerCoreHelper {
    private static final String TAG = "g";

    private Context context = AppContextHolder.getContext();

    private PlayerListener listener;

    public PlayerCoreHelper(PlayerListener listener) {
        this.listener = listener;
    }

    public static class PlayerListener {
    }

}

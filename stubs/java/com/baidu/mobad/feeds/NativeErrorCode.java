// Stand-in for Baidu mobads NativeErrorCode (SDK not served).
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}

// Stand-in for Baidu Mobile Stat's SendStrategyEnum (the mtj SDK is not served).
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}

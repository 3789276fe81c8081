/*
 * Registers a JPush waked-result receiver that adds nothing to the inherited behavior.
 */
package com.renmerel.zzxw.receiver;

import cn.jpush.android.service.WakedResultReceiver;

public class MyWakeResultReceiver extends WakedResultReceiver {

}

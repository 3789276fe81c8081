/*
 * Posts an event object to the default EventBus for its subscribers.
 */
package com.renmerel.app.manager;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件分发
 */
public class EventPoster {

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}

/*
 * Two public int fields, both 0 until assigned, since no constructor sets them.
 */
package com.renmerel.zzxw.model.event;

public class RedBagUpdateEvent {
    public int groupIndex;
    public int position;
}

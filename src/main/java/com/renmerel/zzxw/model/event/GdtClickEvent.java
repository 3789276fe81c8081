/*
 * Two public mutable fields, any object and a string tag, both null initially.
 */
package com.renmerel.zzxw.model.event;

public class GdtClickEvent {
    public Object object;
    public String tag;
}

/*
 * Immutable load settings fixed at construction: a placeholder resource, a corner radius in
 * pixels, and a flag for circular display.
 */
package com.renmerel.imageloader.core;

/** 加载选项：占位图、圆角半径（px，0 为不圆角）、是否圆形 */
public class ImageOptions {
    public final int placeholder;
    public final int radius;
    public final boolean circle;

    public ImageOptions(int placeholder, int radius, boolean circle) {
        this.placeholder = placeholder;
        this.radius = radius;
        this.circle = circle;
    }
}

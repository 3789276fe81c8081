/*
 * Empty marker interface with no methods; it adds no behavior to implementers.
 */
package com.renmerel.widgets.base;

public interface LifecycleMarker {
}

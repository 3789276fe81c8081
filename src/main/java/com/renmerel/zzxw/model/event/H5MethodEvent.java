/*
 * Wraps one method-name string given to the constructor or setter; the no-argument constructor
 * leaves it null.
 */
package com.renmerel.zzxw.model.event;

public class H5MethodEvent {
    private String h5Method;

    public H5MethodEvent() {
    }

    public H5MethodEvent(String h5Method) {
        this.h5Method = h5Method;
    }

    public String getH5Method() {
        return h5Method;
    }

    public void setH5Method(String h5Method) {
        this.h5Method = h5Method;
    }
}

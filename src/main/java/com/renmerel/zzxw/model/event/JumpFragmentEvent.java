/*
 * Immutable event carrying the index of the bottom tab to switch to.
 */
package com.renmerel.zzxw.model.event;

/**
 * 切换首页底部 tab 的事件
 */
public class JumpFragmentEvent {
    private final int index;

    public JumpFragmentEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

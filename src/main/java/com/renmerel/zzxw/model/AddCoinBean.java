/*
 * Read-only result of a coin grant. With no setters or constructor arguments, the fields keep
 * false, 0 and null unless they are filled reflectively, for example by a JSON parser.
 */
package com.renmerel.zzxw.model;

/**
 * 发放金币结果：add 是否发放，coin 金币数，未发放时 reason 为原因
 */
public class AddCoinBean {
    private boolean add;
    private int coin;
    private String reason;

    public boolean getAdd() {
        return add;
    }

    public int getCoin() {
        return coin;
    }

    public String getReason() {
        return reason;
    }
}

/*
 * Read-only coin balance, held as a float so it can carry fractional amounts.
 */
package com.renmerel.zzxw.model;

/**
 * 用户余额（金币）
 */
public class UserBalanceBean {
    private float balance;

    public float getBalance() {
        return balance;
    }
}

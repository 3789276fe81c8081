/*
 * Mutable text fragment for a tip line. color is stored as a string and applied only when needSpan
 * is true; otherwise str is shown plain.
 */
package com.renmerel.zzxw.model;

/**
 * 一段提示文字；needSpan 时以 color 着色
 */
public class SpannableStrModel {
    private String str;
    private String color;
    private boolean needSpan;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isNeedSpan() {
        return needSpan;
    }

    public void setNeedSpan(boolean needSpan) {
        this.needSpan = needSpan;
    }
}

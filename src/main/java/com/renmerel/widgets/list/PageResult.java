/*
 * Plain result holder passed to PageListener: payload, total count, message and success flag, all
 * set through setters; unset fields stay null, 0 or false.
 */
package com.renmerel.widgets.list;

/**
 * 通用Page Result
 *
 */
public class PageResult{
    /**
     * Untyped payload; readers must cast it.
     */
    private Object data;
    private int total;
    private String message;
    private boolean success;

    public Object getData() {
        return data;
    }
    public void setData(Object data) {
        this.data = data;
    }
    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public boolean isSuccess() {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

}

package com.renmerel.util;

/**
 * Any Exception thrown by doWork is caught and printed here, so a failing task does not end its
 * thread; Errors still propagate.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public void run() {
        try {
            doWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * implement the business logic of this Runnable
     */
    protected abstract void doWork();

}

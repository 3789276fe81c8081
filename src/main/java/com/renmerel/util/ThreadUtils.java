/*
 * Shares one main-thread Handler and one background pool across the app, so SafeRunnable work can
 * go to either. runWithTimeout submits a FutureTask to the same pool and blocks the caller until
 * the result arrives or the timeout passes.
 */
package com.renmerel.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供统一的线程池、handler在APP中统一调用。
 * <p/>
 * explain: 包括线程池executor，主线程handler,Daemon 线程的开启，runWithTimeout 等方法
 */
public class ThreadUtils {
    private static AtomicInteger threadCounter = new AtomicInteger(0);

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 30 core threads, up to 64 once the 256-slot queue is full, extras ending after 60 idle
     * seconds. DiscardPolicy drops new tasks silently when all 64 run and the queue is full.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            30, 64, 60L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(256), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // Daemon threads do not keep the process's JVM alive; names run Background#0,
            // Background#1 and so on.
            t.setDaemon(true);
            t.setName("Background#" + threadCounter.getAndIncrement());
            return t;
        }
    }, new ThreadPoolExecutor.DiscardPolicy());

    public static void postToMainThread(SafeRunnable r) {
        mainHandler.post(r);
    }

    public static void postToMainThreadDelayed(SafeRunnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    public static void execute(SafeRunnable r) {
        executor.execute(r);
    }

    public static void startDaemon(Thread thread) {
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Runs the callable on the pool and waits up to timeoutMillis.
     *
     * @return computation result, or null on timeout or failure
     */
    public static <T> T runWithTimeout(Callable<T> callable, int timeoutMillis, boolean alwaysInterrupt) {
        FutureTask<T> future = new FutureTask<T>(callable);
        executor.execute(future);
        T r = null;
        try {
            // A timeout, interruption or exception from the callable all end here with null, as
            // does a task the full pool discarded, since it never runs and get times out.
            r = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // With alwaysInterrupt true, a task already running is interrupted; false only stops
            // one not yet started.
            future.cancel(alwaysInterrupt);
        }
        return r;
    }
}

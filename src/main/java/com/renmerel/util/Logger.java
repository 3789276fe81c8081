/*
 * Offers tag-based logging calls at verbose, debug, info, warning and error levels, taking a
 * message, a Throwable or both. Every body is empty, so calling any of them has no effect and
 * writes nothing.
 */
package com.renmerel.util;

public class Logger {
    public static void verbose(String tag, String msg) {
    }

    public static void verbose(String tag, String msg, Throwable tr) {
    }

    public static void verbose(String tag, Throwable tr) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void debug(String tag, String msg, Throwable tr) {
    }

    public static void info(String tag, String msg) {
    }

    public static void info(String tag, String msg, Throwable tr) {
    }

    public static void warning(String tag, String msg) {
    }

    public static void warning(String tag, String msg, Throwable tr) {
    }

    public static void error(String tag, String msg) {
    }

    public static void error(String tag, String msg, Throwable tr) {
    }

}

/*
 * Static logging entry points named by level letter (e, w, i, d and v), each taking a tag and a
 * message, some with a Throwable, and each guarded by the DEBUG flag.
 */
package com.jalnetro.jalnetro.other;

public class IWLogs {
    // Debug flag; the logging methods below currently write nothing
    private static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) {
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
        }
    }

    public static void w(String tag, String message) {
        if (DEBUG) {
        }
    }

    /**
     * The only overload that takes a Throwable without a message.
     */
    public static void w(String pTag, Throwable pThrowable) {
        if (DEBUG) {
        }
    }

    /**
     * Same as the two-argument w, with a Throwable added after the message.
     */
    public static void w(String tag, String message, Throwable throwable) {
        if (DEBUG) {
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (DEBUG) {
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
        }
    }


    public static void v(String tag, String msg) {
        if (DEBUG) {
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (DEBUG) {
        }
    }

}

/*
 * Logging wrappers that pass calls to android.util.Log only while the public isDebug flag is true;
 * the one-argument overloads log under the fixed tag norvotro.
 */
package cn.norvotro.utils;

import android.util.Log;

public class L {

    public static boolean isDebug = true;

    private static final String TAG = "norvotro";

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }
}

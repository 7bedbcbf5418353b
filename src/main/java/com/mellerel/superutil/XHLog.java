/*
 * Logs an error through Android's Log; a null message is logged as "null".
 */
package com.mellerel.superutil;

import android.util.Log;

public class XHLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

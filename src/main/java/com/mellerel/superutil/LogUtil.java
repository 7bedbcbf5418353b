/*
 * Writes warning logs; a null message is logged as the text "null".
 */
package com.mellerel.superutil;

import android.util.Log;

public class LogUtil {

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}

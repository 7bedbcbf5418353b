// Stand-in for Google Play Billing's BillingHelper logging utility.
package com.android.billingclient.util;

import android.util.Log;

public class BillingHelper {

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }
}

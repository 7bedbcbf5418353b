// Stand-in for the Facebook SDK's FacebookSdk: only remembers the context it is given.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }
}

/*
 * Lazily creates one shared instance and builds intents that open SuperLoginActivity. Each intent
 * carries an "action" extra of "login" or "logout", which the activity reads to choose between
 * showing the sign-in buttons and signing out at once.
 */
package com.mellerel.login;

import android.app.Activity;
import android.content.Intent;

public class MelleRelSignManager {
private static MelleRelSignManager signManager;
    public  static MelleRelSignManager getInstance() {
        if (signManager == null) {
            synchronized (MelleRelSignManager.class) {
                signManager = new MelleRelSignManager();
            }
        }
        return signManager;
    }

    public Intent getSignIntent(Activity activity) {
        Intent intent = new Intent(activity, SuperLoginActivity.class);
        intent.putExtra("action","login");
        return intent;
    }

    public Intent getLogoutIntent(Activity activity) {
        Intent intent = new Intent(activity, SuperLoginActivity.class);
        intent.putExtra("action","logout");
        return intent;
    }

}

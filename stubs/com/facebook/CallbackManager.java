// Stand-in for the Facebook SDK's CallbackManager: passes activity results for the
// login request code on to LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != LoginManager.REQUEST_CODE) {
                        return false;
                    }
                    LoginManager.getInstance().handleActivityResult(resultCode, data);
                    return true;
                }
            };
        }
    }
}

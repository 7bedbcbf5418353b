// Stand-in for Google Play services' GoogleSignInClient: builds the sign-in intent
// and ends the current session.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public void signOut() {
        GoogleSignIn.clearCurrentAccount();
    }
}

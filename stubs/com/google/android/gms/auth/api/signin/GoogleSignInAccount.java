// Stand-in for Google Play services' GoogleSignInAccount: an id token and account id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;
    private final String id;

    public GoogleSignInAccount(String idToken, String id) {
        this.idToken = idToken;
        this.id = id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getId() {
        return id;
    }
}

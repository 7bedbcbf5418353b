// Stand-in for Google Play services' GoogleSignIn: the signed-in account comes only
// from the result intent of the sign-in screen and stays current until sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_ID = "id";

    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount currentAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return currentAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        // Missing extras always give the cancelled status here, while Play services reports other
        // failures with their own status codes.
        if (idToken == null || id == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(idToken, id);
        currentAccount = account;
        return Task.forResult(account);
    }

    static void clearCurrentAccount() {
        currentAccount = null;
    }
}

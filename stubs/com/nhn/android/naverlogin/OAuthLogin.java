// Stand-in for the Naver login SDK's OAuthLogin: there is no Naver app here, so
// login always fails and no tokens are held.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OAuthLogin {

    private static final OAuthLogin INSTANCE = new OAuthLogin();

    private OAuthLogin() {
    }

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    public void showDevelopersLog(boolean show) {
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.run(false);
            }
        });
    }

    public void logout(Context context) {
    }

    public String getAccessToken(Context context) {
        return null;
    }
}

/*
 * Opens SuperLoginActivity with the login action and answers each provider's started activity with
 * a result. assertSignedIn checks that the screen finished with SUPER_LOGIN_RESULT_CODE and
 * carried the token, uid and login type.
 */
package com.mellerel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.TalbeTor.SAGA.GameRun;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The sign-in screen, opened as the SDK opens it for a login.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperLoginActivityTest {

    /**
     * Signs out of both providers before each test, because a session still present when the
     * screen resumes signs it in straight away, as the last test shows.
     */
    @Before
    public void signedOut() {
        LoginManager.getInstance().logOut();
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    private SuperLoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperLoginActivity.class).putExtra("action", "login");
        return Robolectric.buildActivity(SuperLoginActivity.class, intent).setup().get();
    }

    /**
     * getIntExtra defaults to 0, so a missing type extra fails against either provider constant.
     */
    private void assertSignedIn(SuperLoginActivity screen, String token, String uid, int type) {
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(SuperLoginActivity.SUPER_LOGIN_RESULT_CODE, shadow.getResultCode());
        assertEquals(token, shadow.getResultIntent().getStringExtra("token"));
        assertEquals(uid, shadow.getResultIntent().getStringExtra("uid"));
        assertEquals(type, shadow.getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void facebooksAnswerSignsIn() {
        SuperLoginActivity screen = open();
        screen.findViewById(GameRun.id(screen, "sdk_facebook_login")).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(screen).getNextStartedActivityForResult();
        // The Facebook button starts an activity whose action is LoginManager.ACTION_LOGIN; its
        // result carries the token and user id.
        assertEquals(LoginManager.ACTION_LOGIN, facebook.intent.getAction());
        shadowOf(screen).receiveResult(facebook.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_TOKEN, "fb-token").putExtra(LoginManager.EXTRA_USER_ID, "fb-1"));
        assertSignedIn(screen, "fb-token", "fb-1", SuperLoginActivity.LOGIN_TYPE_FACEBOOK);
    }

    @Test
    public void googlesAnswerSignsInAndACancelledOneGivesNothing() {
        SuperLoginActivity screen = open();
        screen.findViewById(GameRun.id(screen, "sdk_google_login")).performClick();
        ShadowActivity.IntentForResult google = shadowOf(screen).getNextStartedActivityForResult();
        // A cancelled result with no data leaves the screen open. The next tap must start a new
        // request, which is why the pending result is fetched again.
        shadowOf(screen).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());

        screen.findViewById(GameRun.id(screen, "sdk_google_login")).performClick();
        google = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(google.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "g-token").putExtra(GoogleSignIn.EXTRA_ID, "g-1"));
        assertSignedIn(screen, "g-token", "g-1", SuperLoginActivity.LOGIN_TYPE_GOOGLE);
    }

    @Test
    public void naverWithoutItsAppSignsNobodyIn() {
        SuperLoginActivity screen = open();
        screen.findViewById(GameRun.id(screen, "sdk_naver_login")).performClick();
        // Naver's app isn't installed here; after the looper is idled the screen is still open, so
        // nobody is signed in.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEarlierSessionSignsInAgainOnResume() {
        // The token is set before open, and setup's resume step finds it and signs in without a
        // tap.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-earlier", "fb-2"));
        assertSignedIn(open(), "fb-earlier", "fb-2", SuperLoginActivity.LOGIN_TYPE_FACEBOOK);

        // Facebook is logged out so that the next open finds only the Google account, which this
        // call makes the signed-in one.
        LoginManager.getInstance().logOut();
        GoogleSignIn.getSignedInAccountFromIntent(
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "g-earlier").putExtra(GoogleSignIn.EXTRA_ID, "g-2"));
        assertSignedIn(open(), "g-earlier", "g-2", SuperLoginActivity.LOGIN_TYPE_GOOGLE);
    }
}

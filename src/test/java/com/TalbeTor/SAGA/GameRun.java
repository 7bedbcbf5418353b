package com.TalbeTor.SAGA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.mellerel.login.SuperLoginActivity;
import com.mellerel.superutil.MResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.SdkServer;

/**
 * Starts the app as Android does (its Application, then the manifest's launcher activity) with the
 * SDK server stand-in running, and then plays the Unity game and the sign-in providers' screens.
 */
public final class GameRun {
    public final ActivityController<UnityPlayerActivity> controller;
    public final UnityPlayerActivity game;

    private GameRun(ActivityController<UnityPlayerActivity> controller) {
        this.controller = controller;
        this.game = controller.get();
    }

    @SuppressWarnings("unchecked")
    public static GameRun launch() throws ClassNotFoundException {
        SdkServer.start();
        LoginManager.getInstance().logOut();
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<UnityPlayerActivity> type = (Class<UnityPlayerActivity>) Class.forName(launcher.getComponent().getClassName());
        return new GameRun(Robolectric.buildActivity(type, launcher).setup());
    }

    /**
     * LoginSDK, answered on the sign-in screen by Google's screen with this account, and waits
     * until the game has heard how the server login ended.
     */
    public void loginWithGoogle(String idToken, String id) {
        int heard = unityMessages().size() + sdkLog("login_defeat").size();
        game.LoginSDK();
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        SuperLoginActivity screen = Robolectric.buildActivity(SuperLoginActivity.class, signIn.intent).setup().get();
        screen.findViewById(id(screen, "sdk_google_login")).performClick();
        ShadowActivity.IntentForResult google = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(google.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken).putExtra(GoogleSignIn.EXTRA_ID, id));
        shadowOf(game).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> unityMessages().size() + sdkLog("login_defeat").size() > heard);
    }

    public static int id(Context context, String name) {
        return MResource.getIdByName(context, "id", name);
    }

    /**
     * Asserts that the player sees the whole view, scrolled to where it lies, and returns where it
     * is in its window.
     */
    public static Rect seen(View view) {
        ShadowLooper.idleMainLooper();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect seen = new Rect();
        assertTrue(view + " is not shown", view.isShown() && view.getGlobalVisibleRect(seen));
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertEquals(view + " is cut", view.getWidth() + "x" + view.getHeight(), seen.width() + "x" + seen.height());
        return seen;
    }

    /**
     * Taps the middle of a view the player sees, through its window as a finger does.
     */
    public static void tap(View view) {
        Rect seen = seen(view);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, seen.exactCenterX(), seen.exactCenterY(), 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds, while requests finish on their threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The messages the game got through UnitySendMessage, oldest first.
     */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.type == Log.INFO) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /**
     * The SDK's own log lines that start with this word, e.g. what it told the game's listeners.
     */
    public static List<String> sdkLog(String prefix) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("spwarning")) {
            if (item.msg.startsWith(prefix)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}

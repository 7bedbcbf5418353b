package com.TalbeTor.SAGA;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): launches the app as Android does, with the SDK server stand-in running,
 * then makes the Unity game's calls and prints each message the game got back. Run with
 * {@code mvn -q test -Dtest=StartExample}; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private int printed;

    @Test
    public void start() throws Exception {
        GameRun run = GameRun.launch();
        step("App started: " + run.game.getClass().getName());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        step("LoginSDK, signed in with a Google account");
        run.loginWithGoogle("example-google-id-token", "example-google-user");
        step("SetRoleData");
        run.game.SetRoleData("12", "role-1001", "Knight", "Server 1", "", "1", "3", "enterserver");
        GameRun.waitFor(() -> !GameRun.sdkLog("game_info_").isEmpty());
        step("Pay com.soldavio.gem60");
        run.game.Pay("com.soldavio.gem60", 650, "60 gems", 1, "example", "1", "Server 1", "role-1001", "Knight", "12", "3");
        GameRun.waitFor(() -> !GameRun.sdkLog("pay_").isEmpty());
        step("Logout");
        run.game.Logout();
        step("");
    }

    /**
     * Prints what the game got since the last step, then the next step's name.
     */
    private void step(String next) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (item.tag.equals("Unity") && item.type == Log.INFO) {
                System.out.println("  Unity got: " + item.msg);
            } else if (item.tag.equals("spwarning") && item.msg.matches("(login|game_info|pay|logout)_.*")) {
                System.out.println("  SDK told the game: " + item.msg);
            }
        }
        if (!next.isEmpty()) {
            System.out.println(next);
        }
    }
}

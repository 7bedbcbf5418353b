/*
 * Drives the SDK's floating icon under Robolectric after a Google login. Touch events go straight
 * to the view, and results are read from the shadow window manager, the window layout params and
 * the next started activity. Setup launches the game and logs in before finding the float view
 * among the windows. Drags check snapping to a screen edge and the timed half-hide. Taps check the
 * left menu, the right menu shown when docked right, and which HomeActivity tab each item opens.
 */
package com.mellerel.presenter.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.TalbeTor.SAGA.GameRun;
import com.mellerel.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The float view the SDK shows after a login, touched as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    private GameRun run;
    private SuperKoreaFloatView floatView;
    /**
     * Screen width in pixels, the base for drop positions and expected snap x values.
     */
    private int screenWidth;

    @Before
    public void loggedIn() throws Exception {
        run = GameRun.launch();
        run.loginWithGoogle("google-float", "g-float");
        // window gives null if the login added no float view, and each later touch would then
        // throw NullPointerException.
        floatView = window(SuperKoreaFloatView.class);
        screenWidth = run.game.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the first window view of the given type, or null when none is held, so it both finds
     * a window and proves one is gone.
     */
    private <V extends View> V window(Class<V> type) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(run.game.getWindowManager());
        List<View> views = windowManager.getViews();
        for (View view : views) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private void touch(int action, int x, int y) {
        // The event goes to the view's own dispatchTouchEvent, not through the window, so x and y
        // are taken in the view's coordinates.
        floatView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
    }

    /**
     * Presses at (5, 5) and lifts at (x + 5, y + 5), keeping the press point's 5 px offset. It
     * then runs two seconds of main-looper time so the drop's snap can settle before x() is read.
     */
    private void dragTo(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_MOVE, x + 5, y + 5);
        touch(MotionEvent.ACTION_UP, x + 5, y + 5);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private int x() {
        return ((WindowManager.LayoutParams) floatView.getLayoutParams()).x;
    }

    private int iconWidth() {
        return floatView.findViewById(GameRun.id(run.game, "super_ico")).getWidth();
    }

    private int openedTab() {
        // Each call takes one launch off the shadow's queue. If the tap started nothing, next is
        // null and the call throws.
        Intent next = shadowOf(run.game).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // -1 means the intent carried no index extra.
        return next.getIntExtra("index", -1);
    }

    @Test
    public void aDropSnapsToTheNearerEdgeThenTheIconHalfHides() {
        // A drop at a quarter width is nearer the left edge, so x snaps to 0. At three quarters it
        // snaps right, for example to 1080 − 100 = 980 on a 1080 px screen with a 100 px icon.
        dragTo(screenWidth / 4, 200);
        assertEquals(0, x());
        dragTo(screenWidth * 3 / 4, 200);
        assertEquals(screenWidth - iconWidth(), x());
        // The snap moves only x, and y stays where the drop put it.
        assertEquals(200, ((WindowManager.LayoutParams) floatView.getLayoutParams()).y);
        // 3 s to fade, 2 s more to push half the icon past the edge.
        GameRun.waitFor(() -> x() == screenWidth - iconWidth() / 2);
    }

    @Test
    public void theLeftMenuOpensTheUserCentreTabsAndTheExitQuestion() throws Exception {
        View menu = floatView.findViewById(GameRun.id(run.game, "super_layout_left"));
        tap();
        assertEquals(View.VISIBLE, menu.getVisibility());
        GameRun.tap(floatView.findViewById(GameRun.id(run.game, "super_custom_activity")));
        assertEquals(View.GONE, menu.getVisibility());
        // Each item folds the menu and opens HomeActivity at its own tab: 2 here, then 0 for
        // gohome and 3 for kefu.
        assertEquals(2, openedTab());
        tap();
        GameRun.tap(floatView.findViewById(GameRun.id(run.game, "super_custom_gohome")));
        assertEquals(0, openedTab());
        tap();
        GameRun.tap(floatView.findViewById(GameRun.id(run.game, "super_custom_kefu")));
        assertEquals(3, openedTab());
        tap();
        GameRun.tap(floatView.findViewById(GameRun.id(run.game, "super_custom_exit")));
        // The exit item opens a dialog instead of an activity.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tap();
        // After 3 s an open menu folds away by itself.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GameRun.waitFor(() -> menu.getVisibility() == View.GONE);

        // An item picked just as the menu's 3 s fold is on its way leaves the menu folded.
        tap();
        View main = floatView.findViewById(GameRun.id(run.game, "super_custom_main"));
        GameRun.seen(main);
        // The fold message code is read from the static field by reflection, so the loop below can
        // spot that message in the handler's queue.
        int fold = ReflectionHelpers.getStaticField(SuperKoreaFloatView.class, "FOLD_MENU");
        // Polls for up to 1000 × 10 ms = 10 s of real time. If the fold never gets queued, the
        // loop ends without failing and the click happens anyway.
        for (int i = 0; i < 1000 && !floatView.mHandler.hasMessages(fold); i++) {
            Thread.sleep(10);
        }
        main.performClick();
        // Runs the queued messages, the pending fold among them, before checking that the menu
        // ended up folded.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void dockedRightATapOpensTheRightMenu() {
        // Docked right, a tap opens a separate right-menu window and hides the icon, not the left
        // menu.
        dragTo(screenWidth * 3 / 4, 200);
        tap();
        // 100 ms of looper time lets the right-menu window be added before it is looked up.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        SuperKoreaFloatRightView rightMenu = window(SuperKoreaFloatRightView.class);
        View icon = floatView.findViewById(GameRun.id(run.game, "super_ico"));
        assertEquals(View.INVISIBLE, icon.getVisibility());
        // Each listed item must be visible in the right menu, and gohome is tapped after the loop.
        for (String item : new String[]{"super_custom_main", "super_custom_activity", "super_custom_exit", "super_custom_kefu", "super_custom_logout"}) {
            GameRun.seen(rightMenu.findViewById(GameRun.id(run.game, item)));
        }
        GameRun.tap(rightMenu.findViewById(GameRun.id(run.game, "super_custom_gohome")));
        assertEquals(0, openedTab());
        // Picking an item removes the right-menu window and shows the icon again.
        assertNull(window(SuperKoreaFloatRightView.class));
        assertEquals(View.VISIBLE, icon.getVisibility());
    }
}

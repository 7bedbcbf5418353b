/*
 * Drives the SDK through the game activity under Robolectric, calling it the way the game does.
 * Before each test, GameRun.launch() starts the application and activity afresh. Results are read
 * from the outside: ShadowLog entries (through GameRun.sdkLog and GameRun.unityMessages), views in
 * the activity's window manager, fragments and alert dialogs. Delayed work runs by idling the main
 * looper, and GameRun.waitFor polls until asynchronous work has happened. Listener callbacks are
 * collected in heard.
 */
package com.TalbeTor.SAGA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.login.SuperLoginActivity;
import com.mellerel.presenter.BillingManager;
import com.mellerel.presenter.GooglePlayDo;
import com.mellerel.presenter.SuperHelper;
import com.mellerel.presenter.floatview.SuperKoreaFloatView;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.ResUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The game's calls into the SDK, made the way the Unity game makes them on UnityPlayerActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
    /**
     * The id that the pay tests buy; the start test checks that it and two others are queried.
     */
    private static final String PRODUCT = "com.soldavio.gem60";
    private GameRun run;
    /**
     * Holds every listener callback in arrival order. Assertions compare the whole list, so both
     * order and count matter. JUnit makes a new test instance per test, so the list starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        run = GameRun.launch();
    }

    /**
     * Throws IndexOutOfBoundsException when no message was sent, so call it only after a step that
     * must have sent one.
     */
    private String lastMessage() {
        List<String> messages = GameRun.unityMessages();
        return messages.get(messages.size() - 1);
    }

    /**
     * The float view is added through the activity's window manager, not to its content view, so
     * the Robolectric shadow's list of added views is where it shows up.
     */
    private List<android.view.View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(run.game.getWindowManager());
        return windowManager.getViews();
    }

    private boolean floatShown() {
        for (android.view.View view : windows()) {
            if (view instanceof SuperKoreaFloatView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startRunsGameApplicationThenUnityAndLoadsProducts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertSame(run.game.mUnityPlayer, ((ViewGroup) run.game.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("107", Constant.CHANNEL_ID);
        List<String> unity = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            unity.add(item.msg);
        }
        // unity is a snapshot copy, so the later size check compares against the count taken here.
        assertTrue(unity.containsAll(List.of("start", "resume")));
        assertFalse(GameRun.sdkLog("onResume").isEmpty());
        // The key press must be consumed and must add at least one more entry under the "Unity"
        // tag.
        assertTrue(run.game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(unity.size() < ShadowLog.getLogsForTag("Unity").size());

        // Billing setup finishes, and the 5 s retry queries the ids in assets/produce.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The toString of every log item under this tag, so contains searches all entries at once;
        // each id must appear as "productId":"id".
        String queried = ShadowLog.getLogsForTag("GooglePlayDo").toString();
        for (String id : List.of(PRODUCT, "com.soldavio.gem300", "com.soldavio.gem980")) {
            assertTrue(queried.contains("\"productId\":\"" + id + "\""));
        }
    }

    @Test
    public void loginGivesTheGameItsUserAndShowsTheFloatView() throws Exception {
        // A non-empty token gives a successful login; the empty one in the next test gives a
        // refused one.
        run.loginWithGoogle("google-token-1", "g-1");
        String message = lastMessage();
        assertTrue(message.startsWith("Platform.OnLoginSuccessedCallBack("));
        // Takes the text between the first '(' and the last character, so
        // "Platform.OnLoginSuccessedCallBack({...})" yields "{...}".
        JSONObject user = new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
        assertEquals("732", user.getString("pid"));
        JSONObject remark = new JSONObject(SuperHelper.geApi().getGameHandle().getRemark());
        // The token and user id handed to the game must equal super_token and super_user_id in the
        // handler's remark JSON.
        assertEquals(remark.getString("super_token"), user.getString("token"));
        assertEquals(remark.getString("super_user_id"), user.getString("userId"));
        assertTrue(floatShown());
    }

    @Test
    public void refusedLoginReachesLoginDefeatAndShowsTheWarning() {
        run.loginWithGoogle("", "g-2");
        assertEquals(1, GameRun.sdkLog("login_defeat").size());
        assertTrue(GameRun.unityMessages().isEmpty());
        assertFalse(floatShown());
        // Idling runs the pending fragment transaction, so findFragmentByTag can find "warnDialog"
        // and its dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment warning = (DialogFragment) run.game.getFragmentManager().findFragmentByTag("warnDialog");
        assertTrue(warning.getDialog().isShowing());
    }

    @Test
    public void logoutFromTheGameTellsUnity() {
        // Needs no login; the callback text is exact, with empty parentheses.
        run.game.Logout();
        assertEquals("Platform.OnLogoutSuccessedCallBack()", lastMessage());
    }

    @Test
    public void logoutFromTheFloatMenuClearsTheSessionAndTellsTheGame() throws Exception {
        run.loginWithGoogle("google-token-3", "g-3");
        // If login added no float view this stays null and the click below throws
        // NullPointerException.
        SuperKoreaFloatView floatView = null;
        for (android.view.View view : windows()) {
            if (view instanceof SuperKoreaFloatView) {
                floatView = (SuperKoreaFloatView) view;
            }
        }
        floatView.findViewById(GameRun.id(run.game, "super_custom_logout")).performClick();
        // The logout button starts the login activity for a result with the logout request code.
        ShadowActivity.IntentForResult logout = shadowOf(run.game).getNextStartedActivityForResult();
        assertEquals(SuperLoginActivity.LOGOUT_REQUEST_CODE, logout.requestCode);
        // During setup the screen finishes itself and leaves no last signed-in Google account.
        SuperLoginActivity screen = Robolectric.buildActivity(SuperLoginActivity.class, logout.intent).setup().get();
        assertTrue(screen.isFinishing());
        assertNull(com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(screen));
        // Hands the screen's result to the game activity as the system would. Only that path
        // clears super_token from the remark, removes the float view and tells the game.
        shadowOf(run.game).receiveResult(logout.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Platform.OnLogoutSuccessedCallBack()", lastMessage());
        assertFalse(floatShown());
        assertFalse(new JSONObject(SuperHelper.geApi().getGameHandle().getRemark()).has("super_token"));
    }

    @Test
    public void roleUploadReachesTheServerAndTheRemark() throws Exception {
        run.loginWithGoogle("google-token-4", "g-4");
        // The second argument becomes super_role_id in the remark, and the last one is the role
        // type. The upload is asynchronous, so the test waits for the game_info_success log first.
        run.game.SetRoleData("12", "r-77", "Knight", "S1", "", "1", "3", "enterserver");
        GameRun.waitFor(() -> !GameRun.sdkLog("game_info_success").isEmpty());
        assertEquals("r-77", new JSONObject(SuperHelper.geApi().getGameHandle().getRemark()).getString("super_role_id"));
    }

    @Test
    public void roleUploadAndPayBeforeLoginAnswerNotLogin() {
        GameInfor role = new GameInfor();
        role.setRole_type("enterserver");
        // Without a login, the role upload and then the pay call each answer through defeat with
        // Constant.NOT_LOGIN. Both listeners add the prefix "defeat ", so the expected list holds
        // two equal entries.
        SuperHelper.geApi().setData(role, new GameInforListen() {
            public void defeat(String defeat) { heard.add("defeat " + defeat); }
            public void game_info_success(String json) { heard.add(json); }
            public void game_info_defeat(String defeat) { heard.add(defeat); }
        });
        SuperHelper.geApi().pay(new MellerelPay(), payListen());
        assertEquals(List.of("defeat " + Constant.NOT_LOGIN, "defeat " + Constant.NOT_LOGIN), heard);
    }

    /**
     * Each callback kind gets its own prefix, so heard shows which one fired. An empty pay_defeat
     * is recorded as "pay_defeat " with a trailing space.
     */
    private PayListen payListen() {
        return new PayListen() {
            public void defeat(String defeat) { heard.add("defeat " + defeat); }
            public void pay_success(String json) { heard.add("pay_success " + json); }
            public void pay_defeat(String defeat) { heard.add("pay_defeat " + defeat); }
        };
    }

    private void payFor(String product) {
        MellerelPay pay = new MellerelPay();
        pay.setCount(1);
        pay.setGood_id(product);
        pay.setMoney(6.5f);
        SuperHelper.geApi().pay(pay, payListen());
    }

    @Test
    public void payOrdersThenTheUnpaidFlowTellsTheGameItFailed() {
        run.loginWithGoogle("google-token-5", "g-5");
        // Idling five seconds lets the product list load before paying.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        run.game.Pay(PRODUCT, 650, "60 gems", 1, "cb", "", "", "", "", "", "");
        // The order is logged exactly once, and the purchase never completes, so no pay_success is
        // logged.
        GameRun.waitFor(() -> !GameRun.sdkLog("pay_defeat").isEmpty());
        assertEquals(1, GameRun.sdkLog("order SO").size());
        assertTrue(GameRun.sdkLog("pay_success").isEmpty());
    }

    @Test
    public void payForAnUnknownProductQueriesTheListAgainAndBuysNothing() {
        run.loginWithGoogle("google-token-6", "g-6");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The log count taken before paying; it must grow once the unknown id makes the list be
        // queried again.
        int queries = ShadowLog.getLogsForTag("GooglePlayDo").size();
        payFor("no.such.product");
        GameRun.waitFor(() -> !GameRun.sdkLog("order").isEmpty());
        // One more second lets the query run. No listener may fire, because nothing is bought.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(heard.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("GooglePlayDo").size() > queries);
    }

    @Test
    public void aPurchaseBehindTheCheckIsReportedConsumedAndPaid() throws Exception {
        run.loginWithGoogle("google-token-7", "g-7");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        payFor(PRODUCT);
        // The order step answers once before the purchase arrives, so the success must be the
        // second entry.
        GameRun.waitFor(() -> !heard.isEmpty());
        GooglePlayDo handle = (GooglePlayDo) SuperHelper.geApi().getGameHandle();
        Purchase purchase = new Purchase("{\"productId\":\"" + PRODUCT + "\",\"purchaseToken\":\"pt-7\"}", "sig");
        // Feeds a purchase of the same product straight into the handler with an OK result, as if
        // the purchase had been made.
        handle.onPurchasesUpdated(Collections.singletonList(purchase),
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
        GameRun.waitFor(() -> heard.size() == 2);
        assertEquals("pay_success 支付成功", heard.get(1));
        // The purchase token must appear in the handler's log.
        GameRun.waitFor(() -> ShadowLog.getLogsForTag("GooglePlayDo").toString().contains("token:pt-7"));
    }

    @Test
    public void aPaidPurchaseFailingTheSignatureCheckIsNotPaid() throws Exception {
        run.loginWithGoogle("google-token-8", "g-8");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        payFor(PRODUCT);
        GameRun.waitFor(() -> !heard.isEmpty());
        // Reads the private mBillingManager field by reflection. Its onPurchasesUpdated takes the
        // result first and the list second, the opposite of the handler's.
        BillingManager billing = ReflectionHelpers.getField(SuperHelper.geApi().getGameHandle(), "mBillingManager");
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"purchaseToken\":\"pt-8\"}", "c2ln")));
        // The first empty pay_defeat comes from the order step awaited above. The purchase, which
        // has no productId and a signature that does not verify, adds the second and is never
        // paid.
        assertEquals(List.of("pay_defeat ", "pay_defeat "), heard);
    }

    @Test
    public void backAsksTheExitQuestionAndCancelKeepsTheGame() {
        run.game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must be the exit string found by name through ResUtil.
        assertEquals(run.game.getString(ResUtil.get_res_util().string("sdk_exit_dialog_string")),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal take effect before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(run.game.isFinishing());
    }

    @Test
    public void confirmingTheExitQuestionCallsTheGamesConfirm() {
        // EndGame shows the same question directly. Pressing the positive button must call confirm
        // once and never cancel.
        SuperHelper.geApi().EndGame(new LogoutGameListen() {
            public void confirm() { heard.add("confirm"); }
            public void cancel() { heard.add("cancel"); }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("confirm"), heard);
    }
}

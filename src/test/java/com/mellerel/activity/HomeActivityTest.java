/*
 * Drives the user centre, HomeActivity, the way a player reaches it: GameRun launches the game,
 * optionally signs in with Google, asks the game to open the centre, and the test builds
 * HomeActivity from the intent the game started. The helpers find views by resource name, tap them
 * through the window, pick the fragment that is not hidden, and reach its WebView, the drawable
 * behind an icon, and whether a SuperKoreaFloatView is attached to the game's window. Every test
 * calls open first, because run and home are only set there. The tests then cover tab switching,
 * hiding the float view, the stored auto-hide flag, gift cards, the JavaScript bridge, back
 * navigation, the file chooser, the SSL prompt, the rebate table and the loading dialog.
 */
package com.mellerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.TalbeTor.SAGA.GameRun;
import com.mellerel.dialog.GameGiftCardCopyDialog;
import com.mellerel.dialog.GameGiftCardGetSuccessDialog;
import com.mellerel.fragment.GameGiftFragment;
import com.mellerel.fragment.RebateFragment;
import com.mellerel.fragment.WebViewFragment;
import com.mellerel.http.SuperKoreaWebJs;
import com.mellerel.presenter.SuperHelper;
import com.mellerel.presenter.floatview.SuperKoreaFloatView;
import com.mellerel.superutil.MResource;
import com.mellerel.superutil.ResUtil;
import com.mellerel.superutil.SuperSpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The user centre, opened from the game as the player opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String LANDSCAPE_PHONE = "w640dp-h360dp-land";
    /**
     * Both fields are null until open runs and are replaced by each call to open.
     */
    private GameRun run;
    private HomeActivity home;

    /**
     * An index of 0 opens the centre through the game's own ShowUserCenter call; any other index
     * goes through startHome on the game handle, and the gift test passes 1 to land on the gift
     * list. getNextStartedActivity takes the intent off the shadow's queue, and setup then takes
     * the new activity through create, start and resume.
     */
    private void open(boolean login, int index) throws Exception {
        run = GameRun.launch();
        if (login) {
            run.loginWithGoogle("google-home", "g-home");
        }
        if (index == 0) {
            run.game.ShowUserCenter();
        } else {
            SuperHelper.geApi().getGameHandle().startHome(index);
        }
        Intent intent = shadowOf(run.game).getNextStartedActivity();
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Looks up the id by name through MResource, so a name missing from the layout gives null here
     * and fails later where the view is used.
     */
    private View view(String name) {
        return home.findViewById(GameRun.id(home, name));
    }

    /**
     * Goes through GameRun.tap, so the click fails unless the view is shown whole on screen; the
     * tests call performClick directly where they only need the listener to run.
     */
    private void click(String name) {
        GameRun.tap(view(name));
    }

    /**
     * Returns the first fragment, in fragment manager order, that is not hidden. This relies on
     * tab pages being hidden rather than removed, and it gives null if every fragment is hidden.
     */
    private Fragment shown() {
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Throws a NullPointerException if no fragment is visible, or if the visible one has no view.
     */
    private WebView webView() {
        return shown().getView().findViewById(GameRun.id(home, "sdk_fragment_webview"));
    }

    private String loadedUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /**
     * Gives the resource id the background drawable was built from, so it can be compared with the
     * ids that drawable returns.
     */
    private int icon(String name) {
        return shadowOf(view(name).getBackground()).getCreatedFromResId();
    }

    private int drawable(String name) {
        return MResource.getIdByName(home, "drawable", name);
    }

    /**
     * Looks through every view the shadow window manager holds for the game activity; only a
     * SuperKoreaFloatView counts.
     */
    private boolean floatShown() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(run.game.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view instanceof SuperKoreaFloatView) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = LANDSCAPE_PHONE)
    public void showUserCenterOpensTheRebatePageAndEachTabItsPage() throws Exception {
        open(false, 0);
        assertEquals("https://mellerel.example/home?game_id=7", loadedUrl());
        // The view named with _gray shows the coloured rebate drawable while its tab is selected,
        // and it switches back to the gray drawable once the gift tab is picked.
        assertEquals(drawable("sdk_home_rebate_image"), icon("sdk_home_rebate_image_gray"));
        click("sdk_home_user_gift_layout");
        assertTrue(shown() instanceof GameGiftFragment);
        assertEquals(drawable("sdk_home_rebate_image_gray"), icon("sdk_home_rebate_image_gray"));
        assertEquals(drawable("sdk_home_gift_image"), icon("sdk_home_gift_image_gray"));
        click("sdk_home_message_layout");
        assertEquals("https://mellerel.example/bbs", loadedUrl());
        assertEquals(drawable("sdk_home_massage"), icon("sdk_home_message_image"));
        click("sdk_home_kefu_layout");
        assertEquals("https://mellerel.example/kefu", loadedUrl());
        assertEquals(drawable("sdk_home_kefu"), icon("sdk_home_kefu_image"));
        click("sdk_home_user_rebate_layout");
        assertEquals("https://mellerel.example/home?game_id=7", loadedUrl());
        // sdk_home_hide only finishes the activity, unlike sdk_home_hide_float, which also takes
        // the float view away.
        click("sdk_home_hide");
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = LANDSCAPE_PHONE)
    public void hidingTheFloatViewClosesTheCentreToo() throws Exception {
        // Signs in first and checks that the float view is attached to the game's window before
        // the tap, so its removal afterwards is an observed change.
        open(true, 0);
        assertTrue(floatShown());
        click("sdk_home_hide_float");
        assertFalse(floatShown());
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = LANDSCAPE_PHONE)
    public void theAutoHideBoxIsStoredPerGameAndHidesTheFloatView() throws Exception {
        open(true, 0);
        CheckBox box = (CheckBox) view("super_auth_hide_cb");
        assertFalse(box.isChecked());
        click("super_auth_hide_cb");
        // The key is auth_hide_ followed by the game id 7, which is what makes the setting per
        // game; the preferences are opened with an empty name.
        assertTrue(SuperSpUtils.getInstance(home, "").getBoolean("auth_hide_7", false));
        // 10 s after the box is checked the float view goes away.
        GameRun.waitFor(() -> !floatShown());
        // The row around the box is tapped rather than the box itself, so the row has to toggle
        // the box too.
        click("sdk_auth_hide_ll");
        assertFalse(box.isChecked());
        // The default here is true, so the check passes only if false is really stored, not just
        // because the key is absent.
        assertFalse(SuperSpUtils.getInstance(home, "").getBoolean("auth_hide_7", true));
        assertTrue(floatShown());
    }

    @Test
    public void withNobodyLoggedInTheAutoHideBoxStaysChecked() throws Exception {
        // Two taps are used so that a row that flipped the box on each tap would end where it
        // began. The box must still end up checked.
        open(false, 0);
        click("sdk_auth_hide_ll");
        click("sdk_auth_hide_ll");
        assertTrue(((CheckBox) view("super_auth_hide_cb")).isChecked());
    }

    @Test
    public void theGiftListGetsACardNumberAndCopiesIt() throws Exception {
        // Index 1 makes the gift list the visible page; its adapter is only set once the list
        // request answers, so the test waits for it.
        open(true, 1);
        ListView list = shown().getView().findViewById(GameRun.id(home, "sdk_fragment_game_gift_listview"));
        GameRun.waitFor(() -> list.getAdapter() != null);
        ListAdapter gifts = list.getAdapter();
        assertEquals(4, gifts.getCount());
        View row = gifts.getView(0, null, list);
        // Each adapter item is a JSONObject, and the row's name text must equal that item's name
        // field.
        assertEquals(((JSONObject) gifts.getItem(0)).getString("name"),
                ((TextView) row.findViewById(GameRun.id(home, "sdk_listviewitem_record_game_name"))).getText().toString());
        row.findViewById(GameRun.id(home, "sdk_listviewitem_record_game_btn")).performClick();
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameGiftCardGetSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The row is built again with no view to reuse, so it is bound from the updated item
        // rather than read from the stale row.
        row = gifts.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(GameRun.id(home, "sdk_listviewitem_game_card_number_ll")).getVisibility());
        String card = ((TextView) row.findViewById(GameRun.id(home, "sdk_listviewitem_game_card_number"))).getText().toString();
        // The card number handed out by the server for the first gift begins with 101-.
        assertTrue(card.startsWith("101-"));
        row.findViewById(GameRun.id(home, "sdk_listviewitem_record_game_copy_btn")).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the card number on the clipboard as the first item of the primary clip, and
        // it opens the copy dialog with the same text.
        assertEquals(card, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        GameGiftCardCopyDialog copied = (GameGiftCardCopyDialog) ShadowDialog.getLatestDialog();
        assertEquals(card, ((TextView) copied.findViewById(GameRun.id(home, "sdk_dialog_card_copy_text"))).getText().toString());
        copied.findViewById(GameRun.id(home, "sdk_dialog_card_copy_btn")).performClick();
        assertFalse(copied.isShowing());
    }

    @Test
    public void aWebPageGetsTheUserAndTheRemarkThroughTheBridge() throws Exception {
        open(true, 0);
        // Role r-9 must reach the SDK first, because get_user_info reads super_role_id from it;
        // the wait ends once the SDK logs game_info_success.
        run.game.SetRoleData("3", "r-9", "Mage", "S2", "", "2", "0", "enterserver");
        GameRun.waitFor(() -> !GameRun.sdkLog("game_info_success").isEmpty());
        ShadowWebView page = shadowOf(webView());
        SuperKoreaWebJs bridge = (SuperKoreaWebJs) page.getJavascriptInterface("sdkapi");
        // The remark is the game handle's JSON and serves as the reference for both answers:
        // super_token in it comes back as super_user_token.
        JSONObject remark = new JSONObject(SuperHelper.geApi().getGameHandle().getRemark());

        bridge.callAndroidFunction("{\"action\":\"get_user_info\"}");
        // The bridge's answer is only evaluated once the main looper runs, hence the idle after
        // each call.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject info = answer(page).getJSONObject("user_info");
        assertEquals(remark.getString("super_token"), info.getString("super_user_token"));
        assertEquals(remark.getString("super_user_id"), info.getString("super_user_id"));
        assertEquals("7", info.getString("game_id"));
        assertEquals("1", info.getString("channel_id"));
        assertEquals("r-9", info.getString("super_role_id"));

        bridge.callAndroidFunction("{\"action\":\"get_remark\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // get_remark returns the whole remark under the user_info key, so the two strings must
        // match exactly.
        assertEquals(remark.toString(), answer(page).getJSONObject("user_info").toString());

        // The page asks once more and its fragment is gone before the answer is sent.
        bridge.callAndroidFunction("{\"action\":\"get_user_info\"}");
        home.getFragmentManager().beginTransaction().remove(shown()).commitNow();
        // There is no assertion; the test passes as long as running the pending answer after the
        // fragment is removed raises nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The evaluated script has the form javascript:CallbackFromAndroid('…'). The prefix and the
     * last two characters are cut off, then \' and \\ are unescaped, so
     * javascript:CallbackFromAndroid('{"a":"b"}') yields {"a":"b"}.
     */
    private JSONObject answer(ShadowWebView page) throws Exception {
        String script = page.getLastEvaluatedJavascript();
        String prefix = "javascript:CallbackFromAndroid('";
        assertTrue(script.startsWith(prefix));
        return new JSONObject(script.substring(prefix.length(), script.length() - 2).replace("\\'", "'").replace("\\\\", "\\"));
    }

    @Test
    public void backGoesBackInThePageElseClosesTheCentre() throws Exception {
        open(false, 0);
        // Both back controls are tested. When the page can go back, sdk_back calls goBack exactly
        // once and the centre stays open; when it can't, sdk_back_text finishes the activity.
        shadowOf(webView()).setCanGoBack(true);
        click("sdk_back");
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        assertFalse(home.isFinishing());
        shadowOf(webView()).setCanGoBack(false);
        click("sdk_back_text");
        assertTrue(home.isFinishing());
    }

    @Test
    public void theFileChooserHandsThePickedImageBack() throws Exception {
        open(false, 0);
        Uri[] picked = new Uri[1];
        // The WebView host here has no provider to parse a chooser result into Uri[], so the page
        // asks through the older single-file callback.
        ValueCallback<Uri> callback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                picked[0] = value;
            }
        };
        // Reflection finds openFileChooser by its ValueCallback parameter type and calls it on the
        // client the page registered.
        ReflectionHelpers.callInstanceMethod(shadowOf(webView()).getWebChromeClient(), "openFileChooser",
                ReflectionHelpers.ClassParameter.from(ValueCallback.class, callback));
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/5");
        // The data Uri of the chooser's RESULT_OK intent is what has to reach the callback
        // unchanged.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0]);
    }

    @Test
    public void anSslErrorAsksThePlayer() throws Exception {
        open(false, 0);
        // Built by reflection because SslErrorHandler has no public constructor; a null SslError
        // is enough to trigger the prompt.
        SslErrorHandler handler = ReflectionHelpers.callConstructor(SslErrorHandler.class);
        shadowOf(webView()).getWebViewClient().onReceivedSslError(webView(), handler, null);
        // The alert's message must be the sdk_webview_ssl_error string resource, looked up through
        // ResUtil.
        assertEquals(home.getString(ResUtil.get_res_util().string("sdk_webview_ssl_error")),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theRebateScreenShowsTheWelfareAndTheVipTable() throws Exception {
        open(false, 0);
        RebateFragment rebate = new RebateFragment();
        // The rebate fragment is added by hand into sdk_home_frame; commit is asynchronous, so the
        // looper is idled before getView is read.
        home.getFragmentManager().beginTransaction().add(GameRun.id(home, "sdk_home_frame"), rebate).commit();
        shadowOf(Looper.getMainLooper()).idle();
        TextView welfare = rebate.getView().findViewById(GameRun.id(home, "sdk_fragment_rebate_text_context_text"));
        // The welfare text only becomes visible once the rebate data has loaded.
        GameRun.waitFor(() -> welfare.getVisibility() == View.VISIBLE);
        assertFalse(welfare.getText().toString().isEmpty());
        assertEquals("VIP1", text(rebate, "sdk_fragment_rebate_form_vip_text1"));
        assertEquals("100", text(rebate, "sdk_fragment_rebate_form_rmb_text1"));
        assertEquals("VIP5", text(rebate, "sdk_fragment_rebate_form_vip_text5"));
        // Row 5 is shown while rows 6 and 25 are GONE, so the test pins where the VIP table stops.
        assertEquals(View.VISIBLE, rebate.getView().findViewById(GameRun.id(home, "sdk_fragment_rebate_form_ll5")).getVisibility());
        assertEquals(View.GONE, rebate.getView().findViewById(GameRun.id(home, "sdk_fragment_rebate_form_ll6")).getVisibility());
        assertEquals(View.GONE, rebate.getView().findViewById(GameRun.id(home, "sdk_fragment_rebate_form_ll25")).getVisibility());
    }

    private String text(Fragment fragment, String name) {
        return ((TextView) fragment.getView().findViewById(GameRun.id(home, name))).getText().toString();
    }

    @Test
    public void theLoadingDialogShowsOnceAndHides() throws Exception {
        open(false, 0);
        // Calling it twice must still leave only one dialog shown; dismissLoadingDialog then hides
        // that same dialog.
        home.showLoadingDialog();
        home.showLoadingDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        home.dismissLoadingDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

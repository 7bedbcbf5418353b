/*
 * Base class for a channel's SDK handler. Subclasses supply login, logout, child_pay and the
 * activity lifecycle hooks, while this class talks to the SDK server. login(token, uid, channel)
 * starts a session whose token and user id are kept in fields. setData and pay require that
 * session and send it with every request through session. All server calls go through request and
 * ServerListen, which sorts each reply into success, refusal or failure on the main thread and
 * passes it to the matching game listener. The float view is created on login and removed on
 * logout.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.activity.HomeActivity;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.http.HttpManager;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;
import com.mellerel.presenter.floatview.SuperKoreaFloatView;
import com.mellerel.presenter.floatview.onKoreaMenuClick;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.ResUtil;
import com.mellerel.superutil.XHLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel handler behind SuperHelper: the session with the SDK server, the game's listeners,
 * the role upload, the order that starts a payment, the exit question and the float view.
 */
public abstract class DoHandle {
    /**
     * Every dialog, float view and intent here is built on this activity, which is fixed at
     * construction.
     */
    private final Activity mActivity;
    /**
     * Null until a login succeeds. setData and pay test it to decide whether a session exists.
     */
    protected String super_token;
    protected String super_user_id;
    /**
     * Set to the same value as super_user_id on login.
     */
    protected String superUserID;
    protected GameInfor gameInfor;
    /**
     * The login data exactly as handed to the game, including the added birthday and auth keys.
     */
    protected JSONObject joData;
    protected String game_id;
    protected String platform_id;
    /**
     * Whether the login-success notice is shown; failures are always shown.
     */
    protected boolean isOpen;
    /**
     * Set from the server's reply just before child_pay runs, so a subclass reads it there; each
     * pay overwrites it.
     */
    protected String order_id;
    /**
     * Set from outside this class. Login success, login refusal and setData call these listeners
     * without a null check, so they must be set before login or setData.
     */
    LoginListen loginListen;
    LogoutListen logoutListen;
    GameInforListen gameInforListen;
    /**
     * Replaced on each pay call, so the send_pay_listen methods always report to the most recent
     * caller.
     */
    private PayListen payListen;
    /**
     * At most one exists at a time; showKoreaFloatDialog removes the old view before creating the
     * next.
     */
    private SuperKoreaFloatView floatView;

    public DoHandle(Activity activity) {
        mActivity = activity;
    }

    public abstract void login();

    public abstract void logout();

    public abstract void set_game_id(String game_id);

    /**
     * Starts the channel's payment once the server has given order_id.
     */
    public abstract void child_pay(MellerelPay mellerelPay);

    public abstract void game_info(GameInfor gameInfor);

    public abstract void logout_game(LogoutGameListen listen);

    public abstract void set_package_name(String package_name);

    public abstract void activity_creat(Activity activity, Bundle savedInstanceState);

    public abstract void activity_start();

    public abstract void activity_restart();

    public abstract void activity_resume();

    public abstract void activity_pause();

    public abstract void activity_stop();

    public abstract void activity_Result(int requestCode, int resultCode, Intent data);

    public abstract void activity_newIntent(Intent newIntent);

    public abstract void activity_configurationChanged(Configuration newConfig);

    public abstract void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void activity_destroy();

    public abstract void activity_save_instance_state(Bundle outState);

    public abstract void activity_restore_instance_state(Bundle savedInstanceState);

    /**
     * Logs in at the SDK server with a Google or Facebook account. Code 200 starts the session:
     * the game gets the user, and the float view appears. Any other code is shown and reaches
     * login_defeat.
     */
    public void login(String token, String uid, String channel) {
        // Read fresh on each login, so a game id set after construction is used.
        game_id = SuperHelper.geApi().getGame_id();
        platform_id = SuperHelper.geApi().getPlatform();
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("uid", uid);
        params.put("platform_id", platform_id);
        params.put("game_id", game_id);
        params.put("channel_code", channel);
        params.put("os_type", "1");
        request("https://mellerel.example/login/index", params, new ServerListen() {
            @Override
            void success(JSONObject jo) throws JSONException {
                // If data, super_user_id or token is missing, a JSONException is thrown;
                // ServerListen turns it into failed(NOT_WEB) and so into loginListen.defeat. Any
                // field assigned before the missing one stays set.
                joData = jo.getJSONObject("data");
                super_user_id = joData.getString("super_user_id");
                superUserID = super_user_id;
                super_token = joData.getString("token");
                // Both keys are written before the JSON reaches the game, replacing any values the
                // server sent under them.
                joData.put("birthday", "");
                joData.put("auth", 2);
                send_login_listen_success(joData.toString());
                new WarnDialog(mActivity, isOpen, "登录成功\n" + joData).show(mActivity.getFragmentManager(), "warnDialog");
                // Order matters: the game hears of success first, then the check flag is set and
                // the float view is shown.
                check_login(super_token, super_user_id);
                showKoreaFloatDialog();
            }

            @Override
            void refused(String msg) {
                new WarnDialog(mActivity, true, "登录失败,请核对平台提供参数\n" + msg).show(mActivity.getFragmentManager(), "warnDialog");
                send_login_listen_defeat(msg);
            }

            @Override
            void failed(String reply) {
                // No answer or an unreadable reply: only defeat is called, with Constant.NOT_WEB,
                // and no dialog appears.
                loginListen.defeat(reply);
            }
        });
    }

    /**
     * Records that a login has been checked by the server, until logout.
     */
    public void check_login(String token, String uid) {
        Constant.isCheckLogin = true;
        LogUtil.w(Constant.tagWarn, "check_login " + uid);
    }

    /**
     * 上传角色信息. Once the server keeps the role, its id is part of getRemark().
     */
    public void setData(final GameInfor gameInfor) {
        // Without a session nothing is sent, and the game gets defeat with Constant.NOT_LOGIN.
        if (super_token == null) {
            gameInforListen.defeat(Constant.NOT_LOGIN);
            return;
        }
        Map<String, Object> params = session();
        params.put("role_type", gameInfor.getRole_type());
        params.put("service_id", gameInfor.getService_id());
        params.put("service_name", gameInfor.getService_name());
        params.put("role_id", gameInfor.getRole_id());
        params.put("role_name", gameInfor.getRole_name());
        params.put("role_level", gameInfor.getRole_level());
        params.put("describe", gameInfor.getDescribe());
        params.put("money", gameInfor.getMoney());
        params.put("experience", gameInfor.getExperience());
        params.put("vip", gameInfor.getVip());
        params.put("party_name", gameInfor.getPartyName());
        params.put("role_time", gameInfor.getRole_time());
        request(Constant.ROLE, params, new ServerListen() {
            @Override
            void success(JSONObject jo) {
                // Stored only on success, so getRemark reports the last role the server accepted,
                // not the last one tried.
                DoHandle.this.gameInfor = gameInfor;
                LogUtil.w(Constant.tagWarn, "game_info_success " + jo);
                gameInforListen.game_info_success(jo.toString());
            }

            @Override
            void refused(String msg) {
                LogUtil.w(Constant.tagWarn, "game_info_defeat " + msg);
                gameInforListen.game_info_defeat(msg);
            }

            @Override
            void failed(String reply) {
                gameInforListen.defeat(reply);
            }
        });
    }

    /**
     * 支付: the server opens an order, then the channel takes the payment in child_pay.
     */
    public void pay(final MellerelPay mellerelPay, PayListen payListen) {
        // Stored before the session check, so even a call that fails fast makes this caller the
        // target of later pay results.
        this.payListen = payListen;
        if (super_token == null) {
            payListen.defeat(Constant.NOT_LOGIN);
            return;
        }
        Map<String, Object> params = session();
        params.put("count", mellerelPay.getCount());
        params.put("game_order_sn", mellerelPay.getGame_order_sn());
        params.put("good_id", mellerelPay.getGood_id());
        params.put("good_name", mellerelPay.getGood_name());
        params.put("money", mellerelPay.getMoney());
        params.put("pay_time", mellerelPay.getPay_time());
        params.put("remark", mellerelPay.getRemark());
        params.put("role_id", mellerelPay.getRole_id());
        params.put("role_name", mellerelPay.getRole_name());
        params.put("role_level", mellerelPay.getRole_level());
        params.put("service_id", mellerelPay.getService_id());
        params.put("service_name", mellerelPay.getService_name());
        request(Constant.PAY, params, new ServerListen() {
            @Override
            void success(JSONObject jo) throws JSONException {
                // order_id is assigned before child_pay, which reads it. A reply without
                // data.order_id throws, ends in payListen.defeat(NOT_WEB), and no payment starts.
                order_id = jo.getJSONObject("data").getString("order_id");
                LogUtil.w(Constant.tagWarn, "order " + order_id);
                child_pay(mellerelPay);
            }

            @Override
            void refused(String msg) {
                send_pay_listen_defeat(msg);
            }

            @Override
            void failed(String reply) {
                // DoHandle.this picks the field over the parameter of the same name; here both
                // hold the same listener.
                DoHandle.this.payListen.defeat(reply);
            }
        });
    }

    /**
     * The session's token, user and game, the parameters every session request carries.
     */
    private Map<String, Object> session() {
        // A new map on each call, so each request can add its own keys. Callers check super_token
        // first, so the token is set when this runs.
        Map<String, Object> params = new HashMap<>();
        params.put("token", super_token);
        params.put("super_user_id", super_user_id);
        params.put("game_id", SuperHelper.geApi().getGame_id());
        return params;
    }

    private void request(String url, Map<String, Object> params, ServerListen listen) {
        // Every server call here is a POST, and its listener runs on the main thread through Http.
        HttpPostStringAysn http = new HttpPostStringAysn(url, params);
        http.setLoadListenString(listen);
        HttpManager.getHttpManager().submit(http);
    }

    /**
     * A server reply: code 200 is success, another code a refusal with its msg; no answer or no
     * JSON is a failure with Constant.NOT_WEB.
     */
    private abstract static class ServerListen implements LoadListenString {
        @Override
        public void start_load_string() {
        }

        @Override
        public void loaded_string(String string) {
            XHLog.e(Constant.tagError, string);
            JSONObject jo;
            try {
                // Example: {"code":200,...} goes to success; {"code":500,"msg":"x"} to
                // refused("x"); "abc" or a reply without code to failed(NOT_WEB). A JSONException
                // thrown inside success also lands in failed.
                jo = new JSONObject(string);
                if (jo.getInt("code") == 200) {
                    success(jo);
                    return;
                }
            } catch (JSONException e) {
                failed(Constant.NOT_WEB);
                return;
            }
            // Reached only when parsing worked and the code is not 200, so jo is set; msg is ""
            // when the reply has none.
            refused(jo.optString("msg"));
        }

        @Override
        public void load_deafalt_string(String string) {
            // Http passes Constant.NOT_WEB here, so every failure reports that reply.
            failed(string);
        }

        abstract void success(JSONObject jo) throws JSONException;

        abstract void refused(String msg);

        abstract void failed(String reply);
    }

    protected void send_login_listen_success(String json) {
        LogUtil.w(Constant.tagWarn, "login_success " + json);
        loginListen.login_success(json);
    }

    protected void send_login_listen_defeat(String defeat) {
        LogUtil.w(Constant.tagWarn, "login_defeat " + defeat);
        loginListen.login_defeat(defeat);
    }

    /**
     * The session is over: the float view goes, and the game returns to its login screen.
     */
    protected void send_logout_listen_success(String json) {
        // Cleared before the game is notified, so the game already sees the logged-out state
        // inside its callback.
        Constant.isCheckLogin = false;
        dismissKoreaFloatView();
        LogUtil.w(Constant.tagWarn, "logout_success " + json);
        // If the game set no logout listener, the notice is skipped.
        if (logoutListen != null) {
            logoutListen.logout_success(json);
        }
    }

    protected void send_pay_listen_success(String json) {
        LogUtil.w(Constant.tagWarn, "pay_success " + json);
        if (payListen != null) {
            payListen.pay_success(json);
        }
    }

    protected void send_pay_listen_defeat(String defeat) {
        LogUtil.w(Constant.tagWarn, "pay_defeat " + defeat);
        if (payListen != null) {
            payListen.pay_defeat(defeat);
        }
    }

    /**
     * 退出游戏: asks the player, and hands the answer to the game.
     */
    public void showExitGameDialog(final LogoutGameListen listen) {
        // Each button calls exactly one listener method; dismissing the dialog with back calls
        // neither.
        new AlertDialog.Builder(mActivity)
                .setMessage(ResUtil.get_res_util().string("sdk_exit_dialog_string"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listen.confirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listen.cancel();
                    }
                })
                .show();
    }

    /**
     * Opens the user centre on a tab: 0 rebate, 2 activity, 3 kefu.
     */
    public void startHome(int index) {
        Intent intent = new Intent(mActivity, HomeActivity.class);
        intent.putExtra("index", index);
        mActivity.startActivity(intent);
    }

    /**
     * 显示浮动框, replacing any earlier one (an auto-hidden one included).
     */
    public void showKoreaFloatDialog() {
        // Removing the old view first keeps a single float view when login succeeds twice.
        dismissKoreaFloatView();
        floatView = new SuperKoreaFloatView(mActivity);
        floatView.setOnMenuClick(new onKoreaMenuClick() {
            @Override
            public void onMain() {
                LogUtil.w(Constant.tagWarn, "float main");
            }

            @Override
            public void onActivity() {
                startHome(2);
            }

            @Override
            public void onExit() {
                // The game's own back handling asks the exit question with the game's listener.
                mActivity.onBackPressed();
            }

            @Override
            public void goHome() {
                startHome(0);
            }

            @Override
            public void goKefu() {
                startHome(3);
            }

            @Override
            public void logout_() {
                // Runs the subclass's channel logout.
                logout();
            }
        });
    }

    public void dismissKoreaFloatView() {
        if (floatView != null) {
            // Setting the field to null afterwards makes later dismiss, startAuthHide and
            // cancelAuthHide calls do nothing.
            floatView.removeView();
            floatView = null;
        }
    }

    public void startAuthHide() {
        if (floatView != null) {
            floatView.startAuthHideCount();
        }
    }

    /**
     * Stops the auto-hide countdown. False when there is no float view, i.e. nobody is logged in.
     */
    public boolean cancelAuthHide() {
        if (floatView == null) {
            return false;
        }
        floatView.cancelAuthHideCount();
        return true;
    }

    /**
     * The session as JSON: super_token, super_user_id and super_role_id; missing values are left
     * out.
     */
    public String getRemark() {
        // JSONObject.put with a null value removes the key. So before login the result is "{}",
        // and after login but before a role upload it holds only super_token and super_user_id.
        JSONObject remark = new JSONObject();
        try {
            remark.put("super_token", super_token);
            remark.put("super_user_id", super_user_id);
            remark.put("super_role_id", gameInfor == null ? null : gameInfor.getRole_id());
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and neither can occur with
            // these string values.
            XHLog.e(Constant.tagError, e.toString());
        }
        return remark.toString();
    }
}

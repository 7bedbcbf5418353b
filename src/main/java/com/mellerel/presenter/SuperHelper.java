/*
 * Singleton front for the game: geApi lazily makes the one shared instance, and setContext stores
 * the context that ManifestManage, ResUtil and SuperUtil read back through geApi. activity_creat
 * must run before anything else. It builds the GooglePlayDo handler, and every later lifecycle,
 * login, role, pay and exit call dereferences doHandle, so calling one of them earlier throws
 * NullPointerException. login, register_logoutListen and setData put the game's listener on the
 * handler's public field before starting its flow, so the callback is in place when the handler
 * answers. pay and EndGame pass their listener as an argument instead.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.superutil.ManifestManage;

/**
 * The SDK's entry point for the game: holds the application context, creates the channel handler
 * with the game's activity, forwards the activity's lifecycle to it and starts its flows.
 */
public class SuperHelper {
    private static SuperHelper superHelper;
    private Context context;
    private DoHandle doHandle;

    /**
     * synchronized so two threads making the first call cannot each build an instance.
     */
    public static synchronized SuperHelper geApi() {
        if (superHelper == null) {
            superHelper = new SuperHelper();
        }
        return superHelper;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The game id and platform id are the manifest meta-data Super_Game_ID and Super_Platform_ID.
     */
    public String getGame_id() {
        // Nothing is cached, so each call reads the manifest again and gives null when the key is
        // absent. A null context falls back to geApi().getContext(), which is this same field, so
        // setContext must have run first.
        return ManifestManage.init(context).meta_data("Super_Game_ID");
    }

    public String getPlatform() {
        return ManifestManage.init(context).meta_data("Super_Platform_ID");
    }

    public DoHandle getGameHandle() {
        return doHandle;
    }

    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        // Each call replaces the handler, and listeners stored on the previous one are not carried
        // over, so the game must register them again after a new activity_creat.
        doHandle = new GooglePlayDo(activity);
        doHandle.activity_creat(activity, savedInstanceState);
    }

    public void activity_start() {
        doHandle.activity_start();
    }

    public void activity_restart() {
        doHandle.activity_restart();
    }

    public void activity_resume() {
        doHandle.activity_resume();
    }

    public void activity_pause() {
        doHandle.activity_pause();
    }

    public void activity_stop() {
        doHandle.activity_stop();
    }

    public void activity_destroy() {
        doHandle.activity_destroy();
    }

    public void activity_save_instance_state(Bundle outState) {
        doHandle.activity_save_instance_state(outState);
    }

    public void activity_restore_instance_state(Bundle savedInstanceState) {
        doHandle.activity_restore_instance_state(savedInstanceState);
    }

    public void activity_newIntent(Intent intent) {
        doHandle.activity_newIntent(intent);
    }

    public void activity_Result(int requestCode, int resultCode, Intent data) {
        doHandle.activity_Result(requestCode, resultCode, data);
    }

    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        doHandle.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void activity_configurationChanged(Configuration newConfig) {
        doHandle.activity_configurationChanged(newConfig);
    }

    public void login(LoginListen loginListen) {
        doHandle.loginListen = loginListen;
        doHandle.login();
    }

    public void register_logoutListen(LogoutListen logoutListen) {
        // Only stores the listener, replacing any earlier one; no flow is started.
        doHandle.logoutListen = logoutListen;
    }

    public void setData(GameInfor gameInfor, GameInforListen gameInforListen) {
        doHandle.gameInforListen = gameInforListen;
        doHandle.game_info(gameInfor);
    }

    public void pay(MellerelPay mellerelPay, PayListen payListen) {
        doHandle.pay(mellerelPay, payListen);
    }

    public void EndGame(LogoutGameListen logoutGameListen) {
        doHandle.logout_game(logoutGameListen);
    }
}

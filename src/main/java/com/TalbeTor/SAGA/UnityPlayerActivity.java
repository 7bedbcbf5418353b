/*
 * Hosts a Unity player inside an Android activity and connects the game to a login, role-upload
 * and payment SDK reached through SuperHelper. onCreate gets the helper, hands it the activity,
 * builds the UnityPlayer as the content view and registers a logout listener. From then on each
 * lifecycle, permission, result and configuration callback is passed to the UnityPlayer and/or the
 * helper. The public methods LoginSDK, SetRoleData, Pay and Logout post their work to the UI
 * thread. Results reach the game through UnitySendMessage calls to a Unity object named
 * "Platform". Every method that uses the superHelper field relies on onCreate having run first.
 */
package com.TalbeTor.SAGA;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.presenter.SuperHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    /**
     * These static role and server values start empty and are only written by SetRoleData, so they
     * keep the last uploaded role across all instances; Pay takes its role data from its own
     * parameters instead.
     */
    public static String myservername = "";
    public static String myserverid = "";
    public static String myroleid = "";
    public static String myrolename = "";
    public static String myrlevel = "";
    /**
     * Assigned in onCreate and used by the lifecycle forwards and ShowUserCenter; it is null
     * before onCreate.
     */
    private SuperHelper superHelper;


    /**
     * Returns the argument unchanged, so a null "unity" extra stays null; a subclass can override
     * it to rewrite Unity's command line before the player is constructed.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Android requires window features to be requested before any content is added, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //----------------超级SDK.1.1获得实例
        superHelper = SuperHelper.geApi();
        // The helper is given the activity and saved state before the UnityPlayer exists, so it is
        // ready before any Unity-driven call can reach it.
        superHelper.activity_creat(this, savedInstanceState);
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // The argument is written back into the intent before new UnityPlayer(this), so the player
        // sees the updated value when it is built.
        getIntent().putExtra("unity", cmdLine);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //----------------超级SDK.1.3注册实例
        superHelper.register_logoutListen(new LogoutListen() {
            // On a successful SDK logout Unity's Platform object gets OnLogoutSuccessedCallBack
            // with an empty payload; both failure callbacks do nothing, so Unity hears nothing
            // when logout fails.
            @Override
            public void logout_success(String json) {
                UnityPlayer.UnitySendMessage("Platform","OnLogoutSuccessedCallBack","");   //点击游戏中注销按钮返回游戏原登录界面
            }

            @Override
            public void logout_defeat(String defeat) {

            }

            @Override
            public void defeat(String defeat) {

            }
        });

    }



    /*
    初始化接口
     */
    public void InitSDK(){
        // The runnable only looks up the main and current Looper and discards both results, so
        // this method has no other effect.
        runOnUiThread(new Runnable() {
            public void run() {
                Looper.getMainLooper(); //主消息队列
                Looper.myLooper();
            }
        });
    }
    /*
    初始化接口
     */

//---------------------------------------------------------------------------------------------------------------------

    /*
    更新热更新接口
     */
    public void CheckHotUpdate(){
    }
    /*
    更新热更新接口
     */

//---------------------------------------------------------------------------------------------------------------------
    /*
   登录界面
    */
    public void LoginSDK()
    {
        // The login call is made on the UI thread, and its outcome arrives later through the
        // listener rather than as a return value.
        runOnUiThread(new Runnable() {
            public void run() {
                Looper.getMainLooper(); //主消息队列
                Looper.myLooper();
                //----------------超级SDK.1登录
                SuperHelper.geApi().login(new LoginListen() {
                    @Override
                    public void defeat(String code) {

                    }
                    @Override
                    public void login_success(String json) {
                        JSONObject jo = null;
                        try {
                            // getString and getInt throw JSONException when a key is missing or of
                            // the wrong type, so super_user_id, token, auth and birthday must all
                            // be present. Otherwise the stack trace is printed and Unity receives
                            // no login callback.
                            jo = new JSONObject(json);
                            String super_user_id = jo.getString("super_user_id");
                            String token = jo.getString("token");
                            int auth = jo.getInt("auth");  //1为真实姓名》0为普通
                            String birthday = jo.getString("birthday");//生日 例如1990-01-01
                            // The reply is built by concatenation with a fixed pid literal. With
                            // token "abc" and user id "42" it becomes {"pid":"732", "token":
                            // "abc","userId": "42"}. Only token and user id are forwarded; auth
                            // and birthday are read but dropped.
                            String sResult = "{" + "\"pid\":" + "\""+"732"+ "\""
                                    + ", " + "\"token\": " + "\"" + token + "\""
                                    + "," + "\"userId\": " + "\"" + super_user_id + "\"" + "}";
                            Log.d("222", "userId:"+super_user_id);
                            UnityPlayer.UnitySendMessage("Platform", "OnLoginSuccessedCallBack", sResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void login_defeat(String defeat) {

                    }

                });

            }
        });
    }



    /*
    登录界面
     */

//---------------------------------------------------------------------------------------------------------------------
    /*
    展示用户中心
     */
    public void ShowUserCenter(){
        // Called directly on the caller's thread rather than through runOnUiThread, and it needs
        // superHelper to be set by onCreate.
        superHelper.getGameHandle().startHome(0);
    }
    /*
    展示用户中心
    */

//---------------------------------------------------------------------------------------------------------------------
    /*
    调用注销接口
   */
    public void Logout(){
        // No SDK logout is requested here. Unity simply gets the same OnLogoutSuccessedCallBack
        // message that the SDK logout listener in onCreate sends, so both paths lead the game to
        // the same handler.
        runOnUiThread(new Runnable()//超级接入.3
        {
            public void run()
            {
                Looper.getMainLooper(); //主消息队列
                Looper.myLooper();
                UnityPlayer.UnitySendMessage("Platform","OnLogoutSuccessedCallBack","");
            }
        });
    }
    /*
   调用注销接口
   */

//----------------------------------------------------------------------------------------------------------------------
    /*
     进入游戏或者升级时SDK数据上传接口
    */
    public void SetRoleData(final String level ,final String roleid ,final String rolename ,final String servername, final String guild ,final String serverid,final String Vip,final String sType)
    {

        // Stores the role into the static fields first and then builds the upload. The role type
        // is always "enterserver" whatever sType holds, and sType is only logged. The guild
        // parameter is not sent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Looper.getMainLooper(); //主消息队列
                Looper.myLooper();
                myservername=servername;
                myserverid=serverid;
                myroleid=roleid;
                myrolename=rolename;
                myrlevel=level;
                Log.d("222", "sType:"+sType);
                //------------------超级SDK.2.2用户角色上传接口
                GameInfor gameInfor=new GameInfor();
                // enterserver	进入游戏
                gameInfor.setRole_type("enterserver");
                //区服名称			////string
                gameInfor.setService_name(servername);
                Log.d("222", "servername:"+servername);

                //区服ID			////string
                gameInfor.setService_id(serverid);
                Log.d("222", "serverid:"+serverid);

                //角色id			////string
                gameInfor.setRole_id(roleid);
                Log.d("222", "roleid:"+roleid);

                //角色姓名			////string
                gameInfor.setRole_name(rolename);
                Log.d("222", "rolename:"+rolename);

                //角色等级			////string
                gameInfor.setRole_level(level);
                Log.d("222", "level:"+level);

                //角色描述			////string
                gameInfor.setDescribe("");
                //角色金币数			////string
                gameInfor.setMoney("0");
                //角色经验值			////string
                gameInfor.setExperience("1");
                //VIP等级				////string
                gameInfor.setVip(Vip);
                Log.d("222", "Vip:"+Vip);
                //帮派名称			////string
                gameInfor.setPartyName("");
                //创建角色时间		////string
                gameInfor.setRole_time(System.currentTimeMillis()+"");
                //----------------超级SDK.2.3用户角色上传接口
                SuperHelper.geApi().setData(gameInfor,new GameInforListen() {
                    @Override
                    public void defeat(String code) {
                    }

                    @Override
                    public void game_info_success(String json) {

                    }

                    @Override
                    public void game_info_defeat(String defeat) {

                    }
                });
            }

        });
    }
    /*
     进入游戏或者升级时SDK数据上传接口
    */

//----------------------------------------------------------------------------------------------------------------------
    /*
    游戏内充值接口
    */

    public void Pay(final String productID,final int unitPrice,final String itemName,final int defaultCount,final String callBackInfo,
                    final String myServerID,final String myServerName,final String myRoleID,final String myRoleName,final String myRoleLevel,final String myRoleVIP)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Looper.getMainLooper(); //主消息队列
                Looper.myLooper();
                // unitPrice is in hundredths and is cast to float before dividing, so 648 becomes
                // 6.48f. Without the cast, integer division would give 6.
                float myprice= (float)unitPrice/100;
                Log.d("222","myprice:"+myprice);

                //----------------------------------------------------------------------------------------
                MellerelPay mellerelPay=new MellerelPay();
                //设置购买的道具数量
                mellerelPay.setCount(1);
                //设置游戏方的订单号
                mellerelPay.setGame_order_sn(System.currentTimeMillis()+"");
                //设置道具的唯一标识
                mellerelPay.setGood_id(productID);
                Log.d("222","productID:"+productID);
                //设置道具名称
                mellerelPay.setGood_name(itemName);
                Log.d("222","itemName:"+itemName);
                //设置道具价格
                mellerelPay.setMoney(myprice);
                //设置支付时间
                mellerelPay.setPay_time(System.currentTimeMillis()+"");
                //其余为游戏方信息
                //---------------------------------------------------------------------
                mellerelPay.setRemark(callBackInfo);
                Log.d("222","callBackInfo:"+callBackInfo);
                // Role and server fields come from the Pay parameters the game passes.
                mellerelPay.setRole_id(myRoleID);
                mellerelPay.setRole_name(myRoleName);
                mellerelPay.setRole_level(myRoleLevel);
                mellerelPay.setService_id(myServerID);
                mellerelPay.setService_name(myServerName);

                //----------------超级SDK.3.1用户支付接口（简单封装版）
                SuperHelper.geApi().pay(mellerelPay,new PayListen() {
                    @Override
                    public void defeat(String code) {


                    }

                    @Override
                    public void pay_success(String json) {
                    }

                    @Override
                    public void pay_defeat(String defeat) {

                    }
                });
            }
        });
    }
    /*
    游戏内充值接口
    */

//----------------------------------------------------------------------------------------------------------------------


//======================================================================================================================

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // Unity is torn down before the base class, and the helper is notified last.
        mUnityPlayer.destroy();
        super.onDestroy();
        //----------------超级SDK.1.8销毁
        superHelper.activity_destroy();
    }
    /**
     * The helper adds its own data to the same bundle after the framework has saved its state, and
     * gets that bundle back in onRestoreInstanceState.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //----------------超级SDK.1.9保存状态
        superHelper.activity_save_instance_state(outState);
    }
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //----------------超级SDK.2.0恢复状态
        superHelper.activity_restore_instance_state(savedInstanceState);
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Make the latest intent available through getIntent()
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        //----------------超级SDK.2.1新的意图
        superHelper.activity_newIntent(intent);
    }


    // Pause Unity
    @Override protected void onPause()
    {
        // The base class runs first, then Unity pauses, then the helper; onResume, onStart and
        // onStop keep the same base-Unity-helper order.
        super.onPause();
        mUnityPlayer.pause();
        superHelper.activity_pause();
    }
    @Override protected void onRestart() {
        //----------------超级SDK.2.3重启
        super.onRestart();
        superHelper.activity_restart();
    }
    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        //----------------超级SDK.2.5恢复
        superHelper.activity_resume();
    }
    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
        //----------------超级SDK.2.6开始
        superHelper.activity_start();
    }
    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
        //----------------超级SDK.2.7停止
        superHelper.activity_stop();
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is treated as low memory for Unity; every other level
        // goes only to the base class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    //获得请求权限的结果
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach the helper after the base class has handled them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ----------------超级SDK.6.6获得请求权限的结果
        superHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //获得意图的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ----------------超级SDK.6.7获得意图的结果
        superHelper.activity_Result(requestCode,resultCode,data);
        // Here the helper sees the activity result before the base class, the reverse of the order
        // used in the other forwards.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //配置更改
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change goes to the base class, then Unity, then the helper.
        mUnityPlayer.configurationChanged(newConfig);
        // ----------------超级SDK.6.8配置更改
        superHelper.activity_configurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back never closes the activity directly; the SDK's
        // exit prompt decides. On confirm, finish is requested and System.exit(0) then ends the
        // process. On cancel, only a line is printed.
        SuperHelper.geApi().EndGame(new LogoutGameListen() {
            @Override
            public void confirm() {
                System.out.println("我是游戏退出方法");
                finish();
                System.exit(0);
            }

            @Override
            public void cancel() {
                System.out.println("我是游戏取消方法");
            }
        });
    }


    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Unity is told about focus changes so it can pause or resume its own input and audio
        // handling.
        mUnityPlayer.windowFocusChanged(hasFocus);
	}

    // Dispatch events to Unity
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE key events go straight to Unity here. All other key events take the
        // normal dispatch path, which leads to onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    /**
     * Key, touch and generic motion events return Unity's injectEvent result and never call the
     * base handlers, so Unity alone decides whether each event is consumed.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

}

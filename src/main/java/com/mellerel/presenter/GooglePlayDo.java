/*
 * Connects the game SDK's lifecycle and account calls to a sign-in activity, a login server and
 * in-app billing through BillingManager. Login and logout start activities, and activity_Result
 * handles their results: it either posts the channel token to the special login endpoint or calls
 * the inherited login. The '#'-separated sku list from the asset "produce" is queried as both
 * in-app and subscription products once billing setup has finished, and it is retried every 5
 * seconds until then. The results go into productList, which child_pay reads to start a purchase.
 * Updated or already-owned purchases are posted to the server by payResultCallBack, and the
 * purchase is consumed only when the server replies with code 200.
 */
package com.mellerel.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.http.HttpManager;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;
import com.mellerel.login.MelleRelSignManager;
import com.mellerel.login.SuperLoginActivity;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.SuperUtil;
import com.mellerel.superutil.XHLog;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The BillingManager callbacks arrive here because the constructor registers this object as its
 * listener.
 */
public class GooglePlayDo extends DoHandle implements BillingManager.BillingUpdatesListener {
    private static final String TAG = GooglePlayDo.class.getSimpleName();
    /**
     * Static, so every instance shares it. It maps a sku string to its details, is filled only by
     * addProduct and read by child_pay, and a sku that comes back again replaces its earlier
     * entry.
     */
    private static Dictionary<String, SkuDetails> productList = new Hashtable<>();
    private static Dictionary<String, Purchase> m_PurchaseListByToken = new Hashtable<>();
    private static Dictionary<String, Purchase> m_PurchaseListBySku = new Hashtable<>();
    private final String Buy = "Buy";
    private final String Consume = "Consume";
    private final String Success = "Success";
    private Activity activity;
    /**
     * The login result sets these three fields. token is also sent later as user_token in every
     * payment callback.
     */
    private int type;
    private String token;
    private String uid;
    private BillingManager mBillingManager;
    /**
     * Set by initProduceList. BeginQueryProduct queries only when this flag and bSetupFinished are
     * both true.
     */
    private boolean bInitProduct;
    private boolean bSetupFinished;
    private ArrayList<String> productKeys;
    /**
     * Holds the details from the most recent child_pay lookup. payResultCallBack reads its price
     * fields from whatever this holds when it runs.
     */
    private SkuDetails skuDetails;
    /**
     * Message id for the delayed retry of the product query, posted by BeginQueryProduct.
     */
    private static final int REQUEST_PRODUCT = 1364;
    /**
     * Raw text of the "produce" asset, read once in InitBilling and passed again on every retry.
     */
    private String currentSKUList;
    private String testSKU = "android.test.purchased";

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case REQUEST_PRODUCT:
                    Log.e(TAG, "初始化尚未完成，继续初始化商品列表");
                    // Parses the whole list again and calls BeginQueryProduct, which posts another
                    // delayed message if setup is still unfinished. The retries therefore repeat
                    // every 5 seconds until setup completes.
                    initProduceList(currentSKUList);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 构造方法
    public GooglePlayDo(Activity context) {
        super(context);
        activity = context;
        // BillingManager setup finishes asynchronously and reports back through
        // onBillingClientSetupFinished, which sets bSetupFinished.
        InitBilling();
    }

    public void InitBilling() {
        Log.e(TAG, "InitBilling");
        mBillingManager = new BillingManager(activity, this);
        currentSKUList = SuperUtil.readAssetsTxt(activity, "produce");
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        LogUtil.w(Constant.tagWarn, "t");
        // The request code is matched in activity_Result. The sign-in activity answers with
        // SUPER_LOGIN_RESULT_CODE and the extras token, uid and type.
        activity.startActivityForResult(MelleRelSignManager.getInstance().getSignIntent(activity), SuperLoginActivity.SUPER_LOGIN_REQUEST_CODE);
    }

    /**
     * 退出
     */
    @Override
    public void logout() {
        LogUtil.w(Constant.tagWarn, "logout");
        // Only LOGOUT_RESULT_CODE on this request code clears the session in activity_Result.
        activity.startActivityForResult(MelleRelSignManager.getInstance().getLogoutIntent(activity), SuperLoginActivity.LOGOUT_REQUEST_CODE);
    }

    /**
     * 设置游戏ID
     */
    @Override
    public void set_game_id(String game_id) {
    }

    /**
     * 支付
     */
    @Override
    public void child_pay(MellerelPay mellerelPay) {
        // good_id must match a sku that an earlier query returned. If it does not, the list is
        // queried again and this payment request is not retried, so the caller has to pay again
        // after the query completes.
        skuDetails = productList.get(mellerelPay.getGood_id());
        if (skuDetails != null) {
            mBillingManager.initiatePurchaseFlow(skuDetails);
        } else {
            Log.w(TAG, "未在商品列表找到该商品,product=> ");
            initProduceList(currentSKUList);
        }
    }

    /**
     * 上传角色信息
     */
    @Override
    public void game_info(GameInfor gameInfor) {
        // The info is stored before the branch. A null role type throws here, and any value other
        // than the two named ones is logged as enterserver.
        setData(gameInfor);
        if (gameInfor.getRole_type().equals("createrole")) {
            LogUtil.w(Constant.tagWarn, "createrole");
        } else if (gameInfor.getRole_type().equals("levelup")) {
            LogUtil.w(Constant.tagWarn, "levelup");
        } else {
            LogUtil.w(Constant.tagWarn, "enterserver");
        }
    }

    /**
     * 游戏退出接口
     */
    @Override
    public void logout_game(LogoutGameListen listen) {
        LogUtil.w(Constant.tagWarn, "GameOut");
        showExitGameDialog(listen);
    }

    /**
     * 设置包名
     */
    @Override
    public void set_package_name(String package_name) {
        LogUtil.w(Constant.tagWarn, "set_package_name");
    }

    /**
     * activity的创建(与activity对应)
     */
    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "OnCreat");
        // Starts the product query at activity creation. If setup has not finished yet, this
        // begins the 5-second retry loop.
        initProduceList(currentSKUList);
    }

    /**
     * onStart
     */
    @Override
    public void activity_start() {
        LogUtil.w(Constant.tagWarn, "onStart");
    }

    /**
     * onRestart
     */
    @Override
    public void activity_restart() {
        LogUtil.w(Constant.tagWarn, "onRestart");
    }

    /**
     * onResume
     */
    @Override
    public void activity_resume() {
        if (mBillingManager != null) {
            // Queries owned purchases again each time the activity resumes.
            mBillingManager.OnQueryPurchases();
        }
        LogUtil.w(Constant.tagWarn, "onResume");
    }

    /**
     * onPause
     */
    @Override
    public void activity_pause() {
        LogUtil.w(Constant.tagWarn, "onPause");
    }

    /**
     * onStop
     */
    @Override
    public void activity_stop() {
        LogUtil.w(Constant.tagWarn, "onStop");
    }

    /**
     * 返回结果
     */
    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        LogUtil.w(Constant.tagWarn, "activity_Result() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        switch (requestCode) {
            case SuperLoginActivity.LOGOUT_REQUEST_CODE:
                // Any other result leaves the token, user id and game info untouched.
                if (resultCode == SuperLoginActivity.LOGOUT_RESULT_CODE) {
                    LogUtil.w(Constant.tagWarn, "logout success");
                    // Clears the session fields before notifying the listener, so the listener
                    // already sees the cleared token and user id.
                    super_token = null;
                    super_user_id = null;
                    send_logout_listen_success("logout success");
                    gameInfor = null;
                    joData = null;
                }
                break;
            case SuperLoginActivity.SUPER_LOGIN_REQUEST_CODE:
                if (resultCode == SuperLoginActivity.SUPER_LOGIN_RESULT_CODE) {
                    // data must be non-null whenever the result is SUPER_LOGIN_RESULT_CODE.
                    token = data.getStringExtra("token");
                    uid = data.getStringExtra("uid");
                    type = data.getIntExtra("type", 0);
                    // A missing type extra defaults to 0, and like any unlisted value it is
                    // ignored. Naver logs in with the token alone through the special endpoint.
                    if (type == SuperLoginActivity.LOGIN_TYPE_NAVER) {
                        sLogin("naver");
                    } else if (type == SuperLoginActivity.LOGIN_TYPE_GOOGLE) {
                        login(token, uid, "google");
                    } else if (type == SuperLoginActivity.LOGIN_TYPE_FACEBOOK) {
                        login(token, uid, "facebook");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 特殊渠道登录(如naver)
     */
    private void sLogin(String channelcode) {
        Map<String, Object> params = new HashMap<>();
        // The inherited game_id and platform_id are refreshed from SuperHelper before they are
        // sent.
        game_id = SuperHelper.geApi().getGame_id();
        platform_id = SuperHelper.geApi().getPlatform();
        params.put("token", token);
        params.put("platform_id", platform_id);
        params.put("game_id", game_id);
        params.put("channel_code", channelcode);
        params.put("os_type", "1");
        HttpPostStringAysn httpPostStringAysn = new HttpPostStringAysn("https://mellerel.example/login/special", params);
        httpPostStringAysn.setLoadListenString(new LoadListenString() {
            @Override
            public void start_load_string() {
                XHLog.e(Constant.tagError, "登录start");
            }

            @Override
            public void loaded_string(String string) {
                XHLog.e(Constant.tagError, "登录:" + string);
                try {
                    joData = new JSONObject(string);
                    XHLog.e(Constant.tagError, "super登录" + joData);
                    // Code 200 means success. joData is then replaced by its inner data object,
                    // while on any other code it keeps the whole response.
                    if (joData.getInt("code") == 200) {
                        joData = joData.getJSONObject("data");
                        super_user_id = joData.getString("super_user_id");
                        superUserID = super_user_id;
                        super_token = joData.getString("token");
                        // Adds birthday and auth to the data before it is passed to the login
                        // listener.
                        joData.put("birthday", "");
                        joData.put("auth", 2);
                        send_login_listen_success(joData.toString());
                        WarnDialog warnDialog = new WarnDialog(activity, isOpen, "登录成功\n" + joData.toString());
                        warnDialog.show(activity.getFragmentManager(), "warnDialog");
                        LogUtil.w(Constant.tagWarn, "loginsuccess");
                        // Runs only after the token and user id above have been set from the
                        // response.
                        check_login(super_token, super_user_id);

                        //显示韩国浮动框
                        showKoreaFloatDialog();
                    } else {
                        WarnDialog warnDialog = new WarnDialog(activity, true, "登录失败,请核对平台提供参数\n" + joData.getString("msg"));
                        warnDialog.show(activity.getFragmentManager(), "warnDialog");
                        send_login_listen_defeat(joData.getString("msg"));
                        LogUtil.w(Constant.tagWarn, "loginfail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void load_deafalt_string(String string) {
                // A network failure is only logged, and the login listener gets no callback.
                XHLog.e(Constant.tagError, "登录fail:" + string);
            }
        });
        HttpManager.getHttpManager().submit(httpPostStringAysn);
    }

    @Override
    public void activity_newIntent(Intent newIntent) {
        LogUtil.w(Constant.tagWarn, "onNewIntent");
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
        LogUtil.w(Constant.tagWarn, "onConfigurationChanged");
    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.w(Constant.tagWarn, "onRequestPermissionsResult");
    }

    @Override
    public void activity_destroy() {
        // mBillingManager is assigned in the constructor, so it is non-null here.
        mBillingManager.destroy();
        LogUtil.w(Constant.tagWarn, "onDestroy");
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
        LogUtil.w(Constant.tagWarn, "onSaveInstanceState");
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "onRestoreInstanceState");
    }

    @Override
    public void onBillingClientSetupFinished() {
        // Never cleared, so once setup finishes, every later query runs at once.
        bSetupFinished = true;
        Log.e(TAG, "onBillingClientSetupFinished");
    }

    //消耗商品完成
    @Override
    public void onConsumeFinished(String token, int result) {
        Log.e(TAG, "消耗商品完成,token:" + token);
    }

    //购买完成
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases, BillingResult billingResult) {
        // Each purchase is reported separately with the same response code. purchases must be
        // non-null.
        for (Purchase purchase : purchases) {
            payResultCallBack(purchase, billingResult.getResponseCode());
        }
    }

    @Override
    public void onFailedHandle(int result) {
        // The defeat listener receives an empty message, and the result code only goes to the log.
        send_pay_listen_defeat("");
        Log.e(TAG, "onFailedHandle======resultcode:" + result);
    }

    public void initProduceList(String skuList) {
        // Example: "gem_1#gem_2#" gives [gem_1, gem_2], because split drops trailing empty
        // strings. skuList must not be null.
        String[] sArray = skuList.split("#");
        if (productKeys == null) {
            productKeys = new ArrayList<>();
        }
        // Clearing first means repeated calls replace the keys instead of adding to them. For
        // example, two calls with "a#b" leave [a, b], not [a, b, a, b].
        productKeys.clear();
        for (String sku : sArray) {
            productKeys.add(sku);
        }

        // This flag is never reset, so after the first call only bSetupFinished gates the query.
        bInitProduct = true;
        BeginQueryProduct();
    }

    private void BeginQueryProduct() {
        if (bInitProduct && bSetupFinished) {
            //开始寻找商品
            addProduct(productKeys, BillingClient.SkuType.INAPP);
            addProduct(productKeys, BillingClient.SkuType.SUBS);
        } else {
            // 5000 ms. mHandler re-enters initProduceList with currentSKUList when the delay ends.
            mHandler.sendEmptyMessageDelayed(REQUEST_PRODUCT, 5000);
        }
    }

    public void addProduct(List<String> skusList, @BillingClient.SkuType final String billingType) {
        // Query the sku details async
        mBillingManager.querySkuDetailsAsync(billingType, skusList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A failed query only logs, and productList keeps the entries from earlier
                // queries.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "Unsuccessful query for type: " + billingType + ". Error code: " + billingResult.getResponseCode());
                } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    for (SkuDetails skuDetail : skuDetailsList) {
                        Log.i(TAG, "Adding sku: " + skuDetail);
                        productList.put(skuDetail.getSku(), skuDetail);
                    }
                }
            }
        });
    }

    @Override
    public void onConsumeAsync(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // These purchases still go through the server callback and can be consumed. Because
            // the code is not OK, the success listener is not called for them.
            payResultCallBack(purchase, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
        }
    }

    public void payResultCallBack(final Purchase purchase, final int responseCode) {
        final Map<String, Object> params = new HashMap<>();
        params.put("purchase", purchase.getOriginalJson());
        // These prices come from the shared skuDetails set by the last child_pay lookup. They are
        // not looked up from this purchase's sku.
        params.put("price", skuDetails.getPrice());
        params.put("originalPrice", skuDetails.getOriginalPrice());
        // order_id is inherited state, sent as it stands when the callback runs.
        params.put("order_id", order_id);
        params.put("signature", purchase.getSignature());
        params.put("user_token", token);
        params.put("responseCode", responseCode);
        // The endpoint path carries the channel id and the current game id.
        HttpPostStringAysn httpPostStringAysn = new HttpPostStringAysn("https://mellerel.example/callback/" + "" + Constant.CHANNEL_ID + "/" + SuperHelper.geApi().getGame_id(), params);
        httpPostStringAysn.setLoadListenString(new LoadListenString() {
            @Override
            public void start_load_string() {
                XHLog.e(Constant.tagError, "googleplay支付回调服务器start");
            }

            @Override
            public void loaded_string(String string) {
                XHLog.e(Constant.tagError, string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Only code 200 consumes the purchase. Any other code, a parse error or a
                    // network failure leaves it unconsumed, and no pay listener is called.
                    if (jsonObject.getInt("code") == 200) {
                        XHLog.e(Constant.tagError, "googleplay支付成功回调服务器成功");
                        mBillingManager.consumeAsync(purchase.getPurchaseToken());
                        // Consumption above happens for any response code, but the success
                        // listener fires only for a fresh purchase reported as OK.
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            send_pay_listen_success("支付成功");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void load_deafalt_string(String string) {
                XHLog.e(Constant.tagError, string);
            }
        });
        HttpManager.getHttpManager().submit(httpPostStringAysn);
    }
}

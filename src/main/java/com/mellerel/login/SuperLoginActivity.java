/*
 * Hosts the sign-in screen for Facebook, Google and Naver and returns the outcome to the caller
 * through setResult. onCreate inflates the layout and finds the buttons by resource name. It reads
 * the "action" extra and wires each provider, then handles a logout request. Every successful
 * login puts "token", "uid" and "type" extras into a result intent with SUPER_LOGIN_RESULT_CODE
 * and finishes. A logout request signs out of all providers and finishes with LOGOUT_RESULT_CODE.
 * onResume also finishes early when a Facebook token or a Google account from an earlier session
 * is still present.
 */
package com.mellerel.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SuperLoginActivity extends Activity {
    /**
     * LOGOUT_RESULT_CODE marks a finished logout; SUPER_LOGIN_RESULT_CODE marks a login whose
     * intent carries the token extras.
     */
    public static final int LOGOUT_RESULT_CODE=100;
    public static final int LOGOUT_REQUEST_CODE=200;
    public static final int SUPER_LOGIN_REQUEST_CODE=1360;
    /**
     * Private request code for the Google sign-in screen; onActivityResult switches on it to
     * recognize that reply.
     */
    private static final int GOOGLE_LOGIN_REQUEST_CODE=1361;
    public static final int SUPER_LOGIN_RESULT_CODE=1362;
    /**
     * Placed in the "type" extra so the caller can tell which provider issued the token.
     */
    public static final int LOGIN_TYPE_FACEBOOK=1;
    public static final int LOGIN_TYPE_GOOGLE=2;
    public static final int LOGIN_TYPE_NAVER=3;
    private static final String TAG = SuperLoginActivity.class.getSimpleName();
    private LinearLayout facebookLoginButton;
    private LinearLayout googleLoginButton;
    private LinearLayout naverLoginButton;
    private SManifestManage manifestManage;
    private CallbackManager callbackManager;
    /**
     * Taken from the launching intent. "logout" sends onCreate and onResume down the sign-out
     * path; null or any other value means login.
     */
    private String action;
    private GoogleSignInClient mGoogleSignInClient;
    private OAuthLogin mOAuthLoginInstance;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The layout and view ids are resolved by name through SMResource, so a missing resource
        // name yields id 0 rather than a compile error.
        setContentView(SMResource.getIdByName(this,"layout","super_sdk_login_activity"));
        action = getIntent().getStringExtra("action");
        facebookLoginButton =findViewById(SMResource.getIdByName(this,"id","sdk_facebook_login"));
        googleLoginButton=findViewById(SMResource.getIdByName(this,"id","sdk_google_login"));
        naverLoginButton=findViewById(SMResource.getIdByName(this,"id","sdk_naver_login"));
        // Its meta_data values supply the Google and Naver client settings used by the init
        // methods below.
        manifestManage = SManifestManage.init(SuperLoginActivity.this);
        initFaceBook();
        initGoogle();
        initNaver();
        // Runs after all three providers are set up, so refreshLoginState can also sign out of
        // Google and Naver. Called earlier, those clients would still be null and would be
        // skipped.
        logoutCallBack();
    }

    private void initNaver() {
        mOAuthLoginInstance = OAuthLogin.getInstance();
        mOAuthLoginInstance.showDevelopersLog(true);
        // Naver is configured with a client id, secret and name read through manifestManage before
        // any login can start.
        mOAuthLoginInstance.init(this, manifestManage.meta_data("naver_client_id"), manifestManage.meta_data("naver_client_secret"), manifestManage.meta_data("naver_client_name"));
        naverLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button first signs out of every provider. onResume runs again when the
                // provider's screen closes, and this stops it from finding an older Facebook or
                // Google session and returning that instead.
                refreshLoginState();
                try {
                    mOAuthLoginInstance.startOauthLoginActivity(SuperLoginActivity.this, mOAuthLoginHandler);
                } catch (Exception e) {
                    // Any exception from starting the Naver flow shows a short toast saying Naver
                    // is not installed, and the screen stays open.
                    Toast.makeText(SuperLoginActivity.this, "未安装NAVER", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void logoutCallBack() {
        // Only the exact string "logout" triggers this. The activity then finishes with an empty
        // result intent before any button can be used.
        if(action!=null&&action.equals("logout")){
            refreshLoginState();
            Intent intent = new Intent();
            setResult(LOGOUT_RESULT_CODE,intent);
            finish();
        }
    }


    private void refreshLoginState() {
        // The Google and Naver clients are null-checked because only initGoogle and initNaver set
        // them.
        LoginManager.getInstance().logOut();
        if(mGoogleSignInClient!=null){
            mGoogleSignInClient.signOut();
        }
        if(mOAuthLoginInstance!=null){
            mOAuthLoginInstance.logout(this);
        }
    }

    /**
     * Called by the Naver SDK when its login flow ends; on failure nothing happens and the screen
     * stays open. No user id is read from Naver here, so "uid" is sent as the string "0".
     */
    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
        @Override
        public void run(boolean success) {
            if (success) {
                String accessToken = mOAuthLoginInstance.getAccessToken(SuperLoginActivity.this);
                Intent intent = new Intent();
                intent.putExtra("token",accessToken);
                intent.putExtra("uid","0");
                intent.putExtra("type",LOGIN_TYPE_NAVER);
                setResult(SUPER_LOGIN_RESULT_CODE,intent);
                finish();
            }
        };
    };

    private void getKeyBase64() {
        Log.e(TAG, "getKeyBase64: " );
        try {
            String PACKAGE_NAME="com.example.sampleapp";
            PackageInfo info = getPackageManager().getPackageInfo(PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e ) {
        }
    }

    /**
     * Left empty, so the back key does not close the screen; it closes through the setResult and
     * finish paths.
     */
    @Override
    public void onBackPressed() {

    }

    private void initGoogle() {
        // Requesting an ID token with the configured client id is what lets getIdToken return a
        // value later. Both onResume and onActivityResult put that token in the result.
        GoogleSignInOptions gso =new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(manifestManage.meta_data("google_client_id")).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(SuperLoginActivity.this,gso);
        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLoginState();
                        try {
                            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                            // The result comes back to onActivityResult under
                            // GOOGLE_LOGIN_REQUEST_CODE.
                            startActivityForResult(signInIntent,GOOGLE_LOGIN_REQUEST_CODE);
                        } catch (Exception e) {
                            Toast.makeText(SuperLoginActivity.this, "未安装google应用商店", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });


    }

    private void initFaceBook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        // This callback fires only if callbackManager receives the activity results, which
        // onActivityResult forwards to it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("SdkLog","Login success");
                Intent intent = new Intent();
                intent.putExtra("token",loginResult.getAccessToken().getToken());
                intent.putExtra("uid",loginResult.getAccessToken().getUserId());
                intent.putExtra("type",LOGIN_TYPE_FACEBOOK);
                setResult(SUPER_LOGIN_RESULT_CODE,intent);
                finish();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLoginState();
                try {
                    // Requests only the email read permission. The outcome returns through
                    // onActivityResult and then the callback registered above.
                    LoginManager.getInstance().logInWithReadPermissions(SuperLoginActivity.this, Arrays.asList("email"));
                } catch (Exception e) {
                    Toast.makeText(SuperLoginActivity.this, "未安装facebook", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a logout launch nothing is checked, because onCreate has already called finish.
        if(action!=null&&action.equals("logout")){

        }else {
            AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
            // Facebook is checked first, so if both a Facebook and a Google session exist, the
            // Facebook one is returned. A missing or expired Facebook token falls through to the
            // Google check.
            if(currentAccessToken==null||currentAccessToken.isExpired()){
                //没有登录facebook
                //查看是否有google登录
                GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);
                // A stored Google account without an ID token is ignored, which leaves the buttons
                // on screen for a fresh login.
                if(lastSignedInAccount!=null&&lastSignedInAccount.getIdToken()!=null){
                    //否则放行google的登录参数
                    Intent intent = new Intent();
                    intent.putExtra("token",lastSignedInAccount.getIdToken());
                    intent.putExtra("uid",lastSignedInAccount.getId());
                    intent.putExtra("type",LOGIN_TYPE_GOOGLE);
                    setResult(SUPER_LOGIN_RESULT_CODE,intent);
                    finish();
                }
            }else {
                //登录成功，放行
                Log.e(TAG, "onStart: facebook已登录,uid:"+currentAccessToken.getUserId());
                Intent intent = new Intent();
                intent.putExtra("token",currentAccessToken.getToken());
                intent.putExtra("uid",currentAccessToken.getUserId());
                intent.putExtra("type",LOGIN_TYPE_FACEBOOK);
                setResult(SUPER_LOGIN_RESULT_CODE,intent);
                finish();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first and for every request code, so the Facebook SDK can match its own
        // request; the switch then handles only the Google code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case GOOGLE_LOGIN_REQUEST_CODE:
                Log.e(TAG, "收到google登录结果返回"  );
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException when sign-in did not succeed. The screen then
                    // stays open and only the status code is logged.
                    GoogleSignInAccount account  = task.getResult(ApiException.class);
                    Intent intent = new Intent();
                    intent.putExtra("token",account.getIdToken());
                    intent.putExtra("uid",account.getId());
                    intent.putExtra("type",LOGIN_TYPE_GOOGLE);
                    setResult(SUPER_LOGIN_RESULT_CODE,intent);
                    finish();
                } catch (ApiException e) {
                    Log.e(TAG, "google signInResult:failed code=" + e.getStatusCode());
                }
                break;
        }

    }
    /**
     * An empty or null name returns false without a lookup. Otherwise the method returns true when
     * the package manager knows the package, which with this flag includes packages uninstalled
     * with their data kept.
     */
    public static boolean checkApkExist(Activity activity, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            activity.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Passes this activity as the context to checkApkExist.
     */
    public boolean checkExist(String packName){
        return checkApkExist(this, packName);
    }
}

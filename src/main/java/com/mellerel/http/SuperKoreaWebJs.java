/*
 * Bridges JavaScript in a web view to the SDK. The page passes a JSON string whose "action" field
 * selects a reply, and that reply is handed as a string to the callback supplied at construction.
 * Only the two actions in the switch produce a reply. Any other action, or input that fails to
 * parse, ends without a callback.
 */
package com.mellerel.http;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.mellerel.presenter.SuperHelper;

import org.json.JSONObject;

public class SuperKoreaWebJs {
    OnSuperWebJsCallback onSuperWebJsCallback;
    public SuperKoreaWebJs(OnSuperWebJsCallback onSuperWebJsCallback){
        this.onSuperWebJsCallback=onSuperWebJsCallback;
    }
    @JavascriptInterface
    public void callAndroidFunction(String str) {
        Log.e("SdkLog","callAndroidFunction:"+str);
        try {

            JSONObject jsonObject = new JSONObject(str);
            String action = jsonObject.optString("action");

            switch (action) {
                case "get_user_info":
                    // The remark must itself be JSON text. optString turns any missing remark key
                    // into an empty string rather than an error.
                    JSONObject remarkJson=new JSONObject(SuperHelper.geApi().getGameHandle().getRemark());
                    JSONObject webJson=new JSONObject();
                    webJson.put("super_user_token",remarkJson.optString("super_token"));
                    webJson.put("super_user_id",remarkJson.optString("super_user_id"));
                    webJson.put("game_id",SuperHelper.geApi().getGame_id());
                    webJson.put("channel_id",SuperHelper.geApi().getPlatform());
                    webJson.put("super_role_id",remarkJson.optString("super_role_id"));
                    onSuperWebJsCallback.onGetUserInfo(webJson.toString());
                    break;
                case "get_remark":
                    // Uses the same callback as get_user_info, so the receiver gets either the
                    // built JSON or the raw remark through one method.
                    onSuperWebJsCallback.onGetUserInfo(SuperHelper.geApi().getGameHandle().getRemark());
                    break;
            }


        } catch (Exception e) {
            Log.e("SdkLog",e.getMessage());
        }

    }
    public interface OnSuperWebJsCallback{
        void onGetUserInfo(String user);
    }
}

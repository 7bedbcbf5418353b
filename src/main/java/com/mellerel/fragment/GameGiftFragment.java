/*
 * Shows the gift list for the current game. initData sets the header text and calls
 * getGiftMessage, which reads the game id and the token and user id stored as JSON in the game
 * handle's remark, then posts them to the gift endpoint. The async listener shows and dismisses
 * the HomeActivity loading dialog. On a code 200 response it parses the "data" field as a
 * JSONArray and binds it to the list through GameGiftAdapter. A null game id, an empty array or
 * any parse exception reveals the empty-state image layout and hides the list; back and its label
 * both finish the activity.
 */
package com.mellerel.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerel.activity.HomeActivity;
import com.mellerel.adapter.GameGiftAdapter;
import com.mellerel.base.BaseFragment;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;
import com.mellerel.presenter.SuperHelper;
import com.mellerel.superutil.ResUtil;
import com.mellerel.superutil.XHLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameGiftFragment extends BaseFragment{
	protected static final String TAG = GameGiftFragment.class.getName();
	private ImageView sdk_back;
	private TextView sdk_back_text;
	private ListView sdk_fragment_game_gift_listview;
	private LinearLayout sdk_fragment_game_gift_image_ll;
	private Activity context;
	
	@Override
	public int getLayoutID() {
		return  getLayout("sdk_fragment_game_gift");
	}

	@Override
	public void initViews() {
		findViewById();
	}

	private void findViewById() {
		sdk_back = findView("sdk_back");
		sdk_back_text = findView("sdk_back_text");
		sdk_fragment_game_gift_listview = findView("sdk_fragment_game_gift_listview");
		sdk_fragment_game_gift_image_ll = findView("sdk_fragment_game_gift_image_ll");
	}

	@Override
	public void registerListener() {
		setOnclick(sdk_back);
		setOnclick(sdk_back_text);
	}

	@Override
	public void initData() {
		context = getActivity();
		sdk_back_text.setText(context.getString(ResUtil.get_res_util().string("sdk_home_activity_gift")));
		getGiftMessage();
	}

	@Override
	public void viewsClick(View v) {
		if (v.getId() == getID("sdk_back")||v.getId() == getID("sdk_back_text")) {
			getActivity().finish();
		}
	}

	private JSONArray json1;
	private JSONArray json;
	private void getGiftMessage() {
		String game_id = SuperHelper.geApi().getGame_id();
		// Without a game id no request is made and only the empty-state image is shown.
		if (game_id == null) {
			sdk_fragment_game_gift_image_ll.setVisibility(View.VISIBLE);
			sdk_fragment_game_gift_listview.setVisibility(View.GONE);
		} else {
			//获取礼包信息
			String url = "https://mellerel.example/game/gift?game_id="+game_id;
			
			String remarks = SuperHelper.geApi().getGameHandle().getRemark();
		    JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = new JSONObject(remarks);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// If the remark is not valid JSON, the exception is printed and the empty JSONObject
			// is kept, so optString returns "" here and the method returns with no request and no
			// view change; the same happens when either key is absent.
			final String token = jsonObject.optString("super_token");
			if (token == null || TextUtils.isEmpty(token)){
				return;
			}
			final String uid = jsonObject.optString("super_user_id");
			if (uid == null || TextUtils.isEmpty(uid)){
				return;
			}
			// TreeMap keeps the parameters sorted by key, so super_user_id is placed before token.
			Map<String, Object> params = new TreeMap<String, Object>();
			params.put("super_user_id",uid);
			params.put("token",token);
		 	HttpPostStringAysn http_get = new HttpPostStringAysn(url, params);
			http_get.setLoadListenString(new LoadListenString() {

				// The loading dialog belongs to the host activity, so these callbacks cast the
				// context captured in initData to HomeActivity.
				@Override
				public void start_load_string() {
					((HomeActivity) context).showLoadingDialog();
				}

				@Override
				public void loaded_string(String string) {
					((HomeActivity) context).dismissLoadingDialog();
					XHLog.e(TAG, string);
				   try {
		    			JSONObject json2 = new JSONObject(string);
						// Any code other than 200 only dismisses the dialog and leaves the views
						// as they were.
						if (json2.getInt("code") == 200) {
							json = new JSONArray(json2.getString("data"));
							if (json == null || "".equals(json)) {
		     					sdk_fragment_game_gift_image_ll.setVisibility(View.VISIBLE);
		 						sdk_fragment_game_gift_listview.setVisibility(View.GONE);
		 					}
							// An empty array shows the empty-state image; the adapter is still set
							// below on the hidden list.
							if(json.length()<= 0){
								sdk_fragment_game_gift_image_ll.setVisibility(View.VISIBLE);
								sdk_fragment_game_gift_listview.setVisibility(View.GONE);
							}
							Log.e("devtag", "礼包："+String.valueOf(json));
							GameGiftAdapter adapter = new GameGiftAdapter(getActivity(), json);
							sdk_fragment_game_gift_listview.setAdapter(adapter);
						}
					} catch (Exception e) {
						XHLog.e(TAG, e.getMessage());
						e.printStackTrace();
						sdk_fragment_game_gift_image_ll.setVisibility(View.VISIBLE);
						sdk_fragment_game_gift_listview.setVisibility(View.GONE);
					}
				}

				// The failure path only dismisses the dialog and changes no views.
				@Override
				public void load_deafalt_string(String string) {
					((HomeActivity) context).dismissLoadingDialog();
				}
			});
	        submit(http_get);
	    }
	}

}

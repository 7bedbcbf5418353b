/*
 * Shows a list of gifts from a JSON array and lets the signed-in user claim each gift's card
 * number. getView binds a row from the gift at that position, plus any card number already held in
 * cards. The get button calls getCard, which posts the gift id, the game id and the session from
 * the SDK's remark to the card endpoint. On code 200 the number goes into cards and
 * notifyDataSetChanged redraws the list, so the row then shows the number and its copy button. The
 * activity must be a HomeActivity, because the request's callbacks cast to it to show and hide the
 * loading dialog.
 */
package com.mellerel.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerel.activity.HomeActivity;
import com.mellerel.dialog.GameGiftCardCopyDialog;
import com.mellerel.dialog.GameGiftCardGetSuccessDialog;
import com.mellerel.http.HttpManager;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;
import com.mellerel.presenter.SuperHelper;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.MResource;
import com.mellerel.superutil.XHLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 礼包列表: one row a gift (id, name, content). Its get button fetches the gift's card number for
 * the signed-in user; the row then shows the number with a copy button.
 */
public class GameGiftAdapter extends BaseAdapter {
    private static final String TAG = GameGiftAdapter.class.getName();
    private final Activity activity;
    private final JSONArray gifts;
    /**
     * Card numbers got so far, by gift id.
     */
    private final Map<String, String> cards = new HashMap<>();

    public GameGiftAdapter(Activity activity, JSONArray gifts) {
        this.activity = activity;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.length();
    }

    @Override
    public Object getItem(int position) {
        return gifts.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so texts, visibility and both listeners are set on every call and not
        // only on inflation. Otherwise a recycled row would keep the previous gift's card and
        // click targets.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "sdk_listviewitem_game_gift"), parent, false);
        }
        JSONObject gift = gifts.optJSONObject(position);
        final String giftId = gift.optString("id");
        // Null until getCard succeeds for this id; a null card hides the number block below.
        final String card = cards.get(giftId);
        ((TextView) find(view, "sdk_listviewitem_record_game_name")).setText(gift.optString("name"));
        ((TextView) find(view, "sdk_listviewitem_record_game_gift_content")).setText(gift.optString("content"));
        ((TextView) find(view, "sdk_listviewitem_game_card_number")).setText(card);
        find(view, "sdk_listviewitem_game_card_number_ll").setVisibility(card == null ? View.GONE : View.VISIBLE);
        find(view, "sdk_listviewitem_record_game_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap starts a new request, even for a gift that already has a card; a new
                // number then replaces the old one in cards.
                getCard(giftId);
            }
        });
        find(view, "sdk_listviewitem_record_game_copy_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // card is the value captured when this row was bound. It matches the number on
                // screen, because storing a new card triggers a rebind.
                clipboard.setPrimaryClip(ClipData.newPlainText("card_no", card));
                new GameGiftCardCopyDialog(activity).show(card);
            }
        });
        return view;
    }

    private View find(View row, String name) {
        return row.findViewById(MResource.getIdByName(activity, "id", name));
    }

    /**
     * 获取礼包卡号
     */
    private void getCard(final String giftId) {
        // The remark is DoHandle.getRemark. Before login its keys are absent, so optString below
        // sends empty strings, e.g. super_user_id "" and token "". If the remark cannot be parsed,
        // the error is logged and nothing is sent.
        JSONObject remark;
        try {
            remark = new JSONObject(SuperHelper.geApi().getGameHandle().getRemark());
        } catch (Exception e) {
            XHLog.e(TAG, e.toString());
            return;
        }
        // A TreeMap keeps the keys sorted, so the body always lists game_id, gift_id,
        // super_user_id and token in that order.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("gift_id", giftId);
        params.put("game_id", SuperHelper.geApi().getGame_id());
        params.put("super_user_id", remark.optString("super_user_id"));
        params.put("token", remark.optString("super_token"));
        HttpPostStringAysn http = new HttpPostStringAysn(Constant.GET_GAME_CARD, params);
        http.setLoadListenString(new LoadListenString() {
            @Override
            public void start_load_string() {
                ((HomeActivity) activity).showLoadingDialog();
            }

            @Override
            public void loaded_string(String string) {
                ((HomeActivity) activity).dismissLoadingDialog();
                XHLog.e(TAG, string);
                try {
                    JSONObject jo = new JSONObject(string);
                    if (jo.getInt("code") == 200) {
                        // A code-200 reply without data.card_no throws and is only logged; the
                        // loading dialog is already closed, and no dialog or toast appears.
                        cards.put(giftId, jo.getJSONObject("data").getString("card_no"));
                        notifyDataSetChanged();
                        new GameGiftCardGetSuccessDialog(activity).show();
                    } else {
                        // Any code other than 200 shows the server's msg, or an empty toast if the
                        // reply has no msg.
                        Toast.makeText(activity, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    XHLog.e(TAG, e.toString());
                }
            }

            // A network failure only closes the loading dialog; the user sees no message.
            @Override
            public void load_deafalt_string(String string) {
                ((HomeActivity) activity).dismissLoadingDialog();
            }
        });
        HttpManager.getHttpManager().submit(http);
    }
}

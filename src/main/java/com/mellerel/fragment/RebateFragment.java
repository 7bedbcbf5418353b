/*
 * Loads one game's pay_welfare text and a price list from the server, then shows them in a text
 * view and a table of up to 25 two-column rows. The overridden base hooks bind views by resource
 * name in initViews and register clicks in registerListener. initData keeps the host activity and
 * starts a GET request keyed by the current game id. The response listener toggles a loading
 * dialog on the host, which must be a HomeActivity. On a 200 code it fills the welfare text and
 * passes the split price list to setFormText, which fills each row from getVIPText and getRMBText
 * and hides rows that have no entry. findViewById has to run before registerListener and before
 * any response arrives, because both use the bound fields without null checks.
 */
package com.mellerel.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.activity.HomeActivity;
import com.mellerel.base.BaseFragment;
import com.mellerel.http.HttpGetStringAsyn;
import com.mellerel.http.LoadListenString;
import com.mellerel.presenter.SuperHelper;
import com.mellerel.superutil.MResource;
import com.mellerel.superutil.XHLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Row N of the table is always the fields ending llN, vip_textN and rmb_textN together with index
 * N-1 of the parsed array, so adding or removing a row means changing all three field groups,
 * findViewById and setFormText together.
 */
public class RebateFragment extends BaseFragment {
    /**
     * getName gives the fully qualified class name, so the raw response is logged under that
     * longer tag, not the simple name.
     */
    private String TAG = RebateFragment.class.getName();
    /**
     * Assigned in initData before the request is built, so it is already set when
     * load_deafalt_string dismisses the dialog through it.
     */
    private Activity activity;
    /**
     * These button and view fields stay null until findViewById runs; registerListener passes them
     * straight to setOnclick.
     */
    private Button sdk_fragment_rebate_pay_money_btn;
    private Button sdk_fragment_rebate_persion_btn;
    private Button sdk_fragment_rebate_kefu_btn;
    private Button sdk_fragment_rebate_switch_btn;
    /**
     * Held as a plain View because it only receives click registration.
     */
    private View sdk_fragment_rebate_enter_app_rl;
    private Button sdk_fragment_rebate_sub_btn;
    private Button sdk_fragment_rebate_undefine_btn;
    private String game_name;
    private LinearLayout sdk_fragment_rebate_content;
    private ImageView sdk_fragment_rebate_head_img;
    private TextView sdk_fragment_rebate_player_text;
    private TextView sdk_fragment_rebate_money_text;

    /**
     * Set from pay_welfare only when that string is non-empty, which also makes it visible;
     * otherwise its layout visibility and text are left as they are.
     */
    private TextView sdk_fragment_rebate_text_context_text;
    /** 表格1 */
    private LinearLayout sdk_fragment_rebate_form_ll1;
    /** 表格2 */
    private LinearLayout sdk_fragment_rebate_form_ll2;
    /** 表格3 */
    private LinearLayout sdk_fragment_rebate_form_ll3;
    /** 表格4 */
    private LinearLayout sdk_fragment_rebate_form_ll4;
    /** 表格5 */
    private LinearLayout sdk_fragment_rebate_form_ll5;
    /** 表格6 */
    private LinearLayout sdk_fragment_rebate_form_ll6;
    /** 表格7 */
    private LinearLayout sdk_fragment_rebate_form_ll7;
    /** 表格8 */
    private LinearLayout sdk_fragment_rebate_form_ll8;
    /** 表格9 */
    private LinearLayout sdk_fragment_rebate_form_ll9;
    /** 表格10 */
    private LinearLayout sdk_fragment_rebate_form_ll10;
    /** 表格11 */
    private LinearLayout sdk_fragment_rebate_form_ll11;
    /** 表格12 */
    private LinearLayout sdk_fragment_rebate_form_ll12;
    /** 表格13 */
    private LinearLayout sdk_fragment_rebate_form_ll13;
    /** 表格14 */
    private LinearLayout sdk_fragment_rebate_form_ll14;
    /** 表格15 */
    private LinearLayout sdk_fragment_rebate_form_ll15;
    /** 表格16 */
    private LinearLayout sdk_fragment_rebate_form_ll16;
    /** 表格17 */
    private LinearLayout sdk_fragment_rebate_form_ll17;
    /** 表格18 */
    private LinearLayout sdk_fragment_rebate_form_ll18;
    /** 表格19 */
    private LinearLayout sdk_fragment_rebate_form_ll19;
    /** 表格20 */
    private LinearLayout sdk_fragment_rebate_form_ll20;
    /** 表格21 */
    private LinearLayout sdk_fragment_rebate_form_ll21;
    /** 表格22 */
    private LinearLayout sdk_fragment_rebate_form_ll22;
    /** 表格23 */
    private LinearLayout sdk_fragment_rebate_form_ll23;
    /** 表格24 */
    private LinearLayout sdk_fragment_rebate_form_ll24;
    /** 表格25 */
    private LinearLayout sdk_fragment_rebate_form_ll25;


    /**
     * Left cells of the 25 rows: text N gets the part of array entry N-1 before its first "|".
     */
    private TextView sdk_fragment_rebate_form_vip_text1;
    private TextView sdk_fragment_rebate_form_vip_text2;
    private TextView sdk_fragment_rebate_form_vip_text3;
    private TextView sdk_fragment_rebate_form_vip_text4;
    private TextView sdk_fragment_rebate_form_vip_text5;
    private TextView sdk_fragment_rebate_form_vip_text6;
    private TextView sdk_fragment_rebate_form_vip_text7;
    private TextView sdk_fragment_rebate_form_vip_text8;
    private TextView sdk_fragment_rebate_form_vip_text9;
    private TextView sdk_fragment_rebate_form_vip_text10;
    private TextView sdk_fragment_rebate_form_vip_text11;
    private TextView sdk_fragment_rebate_form_vip_text12;
    private TextView sdk_fragment_rebate_form_vip_text13;
    private TextView sdk_fragment_rebate_form_vip_text14;
    private TextView sdk_fragment_rebate_form_vip_text15;
    private TextView sdk_fragment_rebate_form_vip_text16;
    private TextView sdk_fragment_rebate_form_vip_text17;
    private TextView sdk_fragment_rebate_form_vip_text18;
    private TextView sdk_fragment_rebate_form_vip_text19;
    private TextView sdk_fragment_rebate_form_vip_text20;
    private TextView sdk_fragment_rebate_form_vip_text21;
    private TextView sdk_fragment_rebate_form_vip_text22;
    private TextView sdk_fragment_rebate_form_vip_text23;
    private TextView sdk_fragment_rebate_form_vip_text24;
    private TextView sdk_fragment_rebate_form_vip_text25;


    /**
     * Right cells of the 25 rows: text N gets everything after the first "|" of array entry N-1,
     * or "" when that index is past the end.
     */
    private TextView sdk_fragment_rebate_form_rmb_text1;
    private TextView sdk_fragment_rebate_form_rmb_text2;
    private TextView sdk_fragment_rebate_form_rmb_text3;
    private TextView sdk_fragment_rebate_form_rmb_text4;
    private TextView sdk_fragment_rebate_form_rmb_text5;
    private TextView sdk_fragment_rebate_form_rmb_text6;
    private TextView sdk_fragment_rebate_form_rmb_text7;
    private TextView sdk_fragment_rebate_form_rmb_text8;
    private TextView sdk_fragment_rebate_form_rmb_text9;
    private TextView sdk_fragment_rebate_form_rmb_text10;
    private TextView sdk_fragment_rebate_form_rmb_text11;
    private TextView sdk_fragment_rebate_form_rmb_text12;
    private TextView sdk_fragment_rebate_form_rmb_text13;
    private TextView sdk_fragment_rebate_form_rmb_text14;
    private TextView sdk_fragment_rebate_form_rmb_text15;
    private TextView sdk_fragment_rebate_form_rmb_text16;
    private TextView sdk_fragment_rebate_form_rmb_text17;
    private TextView sdk_fragment_rebate_form_rmb_text18;
    private TextView sdk_fragment_rebate_form_rmb_text19;
    private TextView sdk_fragment_rebate_form_rmb_text20;
    private TextView sdk_fragment_rebate_form_rmb_text21;
    private TextView sdk_fragment_rebate_form_rmb_text22;
    private TextView sdk_fragment_rebate_form_rmb_text23;
    private TextView sdk_fragment_rebate_form_rmb_text24;
    private TextView sdk_fragment_rebate_form_rmb_text25;


    @Override
    public int getLayoutID() {
        // The layout is resolved by its resource name through the base helper getLayout.
        return getLayout("sdk_fragment_game_rebate");
    }

    @Override
    public void initViews() {
        // Every field used later is bound here; setFormText and registerListener dereference them
        // without null checks.
        findViewById();
    }

    @Override
    public void registerListener() {
        // Only these six views get click handling through the base helper setOnclick.
        setOnclick(sdk_fragment_rebate_pay_money_btn);   //充值按钮
        setOnclick(sdk_fragment_rebate_persion_btn);  //用户中心
        setOnclick(sdk_fragment_rebate_kefu_btn);  //客服
        setOnclick(sdk_fragment_rebate_switch_btn);  //切换帐号
        setOnclick(sdk_fragment_rebate_enter_app_rl);
        setOnclick(sdk_fragment_rebate_sub_btn);

    }

    @Override
    public void initData() {
        // Must be assigned before getGameMessage starts the request, because the failure callback
        // reads this field instead of calling getActivity().
        activity = getActivity();
        // The only load step: the form is filled only from the response handled in getGameMessage.
        getGameMessage();
    }


    /** 获取游戏相关的信息 * */
    private void getGameMessage() {
        // When the shared SuperHelper API object has no game id, no request is sent, no dialog
        // appears, and the table keeps its layout defaults.
        String game_id = SuperHelper.geApi().getGame_id();
        if (game_id != null) {
            // TreeMap keeps the parameters sorted by key, so whenever the map is iterated game_id
            // comes before os_type.
            Map<String, Object> params = new TreeMap<String, Object>();
            params.put("game_id", game_id);
            // os_type is always sent as the fixed string "1".
            params.put("os_type", "1");
            HttpGetStringAsyn http_get = new HttpGetStringAsyn("https://api.example/game/index", params);
            // The listener is attached before submit below hands the request on.
            http_get.setLoadListenString(new LoadListenString() {
                // The cast requires the host to be a HomeActivity; any other host type throws
                // ClassCastException here.
                @Override
                public void start_load_string() {
                    ((HomeActivity)getActivity()).showLoadingDialog();
                }

                // The dialog is dismissed first, so it closes even when the parsing below throws.
                @Override
                public void loaded_string(String response) {
                    ((HomeActivity)getActivity()).dismissLoadingDialog();
                    // The full raw body is written through XHLog under TAG before any parsing.
                    XHLog.e(TAG, response);
                    try {
                        // Only a top-level integer code of 200 changes the UI. Any other code
                        // leaves the screen unchanged, and a missing code or a non-JSON body
                        // throws into the catch below. The body is parsed again for each field
                        // that is read.
                        if (new JSONObject(response).getInt("code") == 200) {
                            String pay_welfare = new JSONObject(response).getJSONObject("data").getString("pay_welfare");
                            // An empty pay_welfare leaves the text view untouched; a non-empty one
                            // makes it visible and sets it.
                            if(pay_welfare == null || TextUtils.isEmpty(pay_welfare)  ){
                            }else {
                                sdk_fragment_rebate_text_context_text.setVisibility(View.VISIBLE);
                                sdk_fragment_rebate_text_context_text.setText(pay_welfare);
                            }

                            String vip_price_content = new JSONObject(response).getJSONObject("data").getString("vip_price_content");
                            // split takes a regex, so each pipe is escaped to match a literal "||"
                            // between entries. For example, "V1|10||V2|50" yields ["V1|10",
                            // "V2|50"], and each entry is then split at its first single "|" by
                            // the two getters.
                            String[] splitArr = vip_price_content.split("\\|\\|");
                            // Wrapping the String array gives setFormText length() and get(i);
                            // each element is a String, so toString() in the getters returns it
                            // unchanged.
                            JSONArray param = new JSONArray(splitArr);
                            // An exception while rows are being filled propagates to the catch
                            // below. That stops filling at the first bad entry, so rows already
                            // set keep their new text and later rows keep their old text.
                            setFormText(param);
                        }
                    } catch (Exception e) {
                        // Parse and UI errors are only printed; the dialog was already dismissed
                        // at the top of this callback.
                        e.printStackTrace();
                    }
                }

                // Failure path: it only closes the dialog, through the activity stored in
                // initData. No message is shown and the form is not touched.
                @Override
                public void load_deafalt_string(String response) {
                    ((HomeActivity)activity).dismissLoadingDialog();
                }
            });
            submit(http_get);
        }
    }

    /**
     * Fills all 25 rows in one pass, then sets GONE on each row layout whose left text is the
     * empty-string result. With 3 entries, rows 1 to 3 show and rows 4 to 25 are hidden; entries
     * at index 25 and beyond are never displayed. Each check calls getVIPText again instead of
     * reusing the text already set.
     */
    private void setFormText(final JSONArray param) throws Exception {
        // Array indexes start at 0 while view suffixes start at 1, hence the offset of one on
        // every line.
        sdk_fragment_rebate_form_vip_text1.setText(getVIPText(param,0));
        sdk_fragment_rebate_form_vip_text2.setText(getVIPText(param,1));
        sdk_fragment_rebate_form_vip_text3.setText(getVIPText(param,2));
        sdk_fragment_rebate_form_vip_text4.setText(getVIPText(param,3));
        sdk_fragment_rebate_form_vip_text5.setText(getVIPText(param,4));

        sdk_fragment_rebate_form_vip_text6.setText(getVIPText(param,5));
        sdk_fragment_rebate_form_vip_text7.setText(getVIPText(param,6));
        sdk_fragment_rebate_form_vip_text8.setText(getVIPText(param,7));
        sdk_fragment_rebate_form_vip_text9.setText(getVIPText(param,8));
        sdk_fragment_rebate_form_vip_text10.setText(getVIPText(param,9));

        sdk_fragment_rebate_form_vip_text11.setText(getVIPText(param,10));
        sdk_fragment_rebate_form_vip_text12.setText(getVIPText(param,11));
        sdk_fragment_rebate_form_vip_text13.setText(getVIPText(param,12));
        sdk_fragment_rebate_form_vip_text14.setText(getVIPText(param,13));
        sdk_fragment_rebate_form_vip_text15.setText(getVIPText(param,14));

        sdk_fragment_rebate_form_vip_text16.setText(getVIPText(param,15));
        sdk_fragment_rebate_form_vip_text17.setText(getVIPText(param,16));
        sdk_fragment_rebate_form_vip_text18.setText(getVIPText(param,17));
        sdk_fragment_rebate_form_vip_text19.setText(getVIPText(param,18));
        sdk_fragment_rebate_form_vip_text20.setText(getVIPText(param,19));

        sdk_fragment_rebate_form_vip_text21.setText(getVIPText(param,20));
        sdk_fragment_rebate_form_vip_text22.setText(getVIPText(param,21));
        sdk_fragment_rebate_form_vip_text23.setText(getVIPText(param,22));
        sdk_fragment_rebate_form_vip_text24.setText(getVIPText(param,23));
        sdk_fragment_rebate_form_vip_text25.setText(getVIPText(param,24));

        // The right column uses the same indexes as the left, so both cells of a row always come
        // from the same entry.
        sdk_fragment_rebate_form_rmb_text1.setText(getRMBText(param,0));
        sdk_fragment_rebate_form_rmb_text2.setText(getRMBText(param,1));
        sdk_fragment_rebate_form_rmb_text3.setText(getRMBText(param,2));
        sdk_fragment_rebate_form_rmb_text4.setText(getRMBText(param,3));
        sdk_fragment_rebate_form_rmb_text5.setText(getRMBText(param,4));

        sdk_fragment_rebate_form_rmb_text6.setText(getRMBText(param,5));
        sdk_fragment_rebate_form_rmb_text7.setText(getRMBText(param,6));
        sdk_fragment_rebate_form_rmb_text8.setText(getRMBText(param,7));
        sdk_fragment_rebate_form_rmb_text9.setText(getRMBText(param,8));
        sdk_fragment_rebate_form_rmb_text10.setText(getRMBText(param,9));

        sdk_fragment_rebate_form_rmb_text11.setText(getRMBText(param,10));
        sdk_fragment_rebate_form_rmb_text12.setText(getRMBText(param,11));
        sdk_fragment_rebate_form_rmb_text13.setText(getRMBText(param,12));
        sdk_fragment_rebate_form_rmb_text14.setText(getRMBText(param,13));
        sdk_fragment_rebate_form_rmb_text15.setText(getRMBText(param,14));

        sdk_fragment_rebate_form_rmb_text16.setText(getRMBText(param,15));
        sdk_fragment_rebate_form_rmb_text17.setText(getRMBText(param,16));
        sdk_fragment_rebate_form_rmb_text18.setText(getRMBText(param,17));
        sdk_fragment_rebate_form_rmb_text19.setText(getRMBText(param,18));
        sdk_fragment_rebate_form_rmb_text20.setText(getRMBText(param,19));

        sdk_fragment_rebate_form_rmb_text21.setText(getRMBText(param,20));
        sdk_fragment_rebate_form_rmb_text22.setText(getRMBText(param,21));
        sdk_fragment_rebate_form_rmb_text23.setText(getRMBText(param,22));
        sdk_fragment_rebate_form_rmb_text24.setText(getRMBText(param,23));
        sdk_fragment_rebate_form_rmb_text25.setText(getRMBText(param,24));

        // The "" == test compares references. For a position past the array end the getter returns
        // its "" literal, which is the same interned object as this literal, so those rows match
        // and are hidden. Rows are checked from 25 down to 1; each check is independent, so the
        // order does not change the result.
        if("" == getVIPText(param,24) || getVIPText(param,24) == null){
            sdk_fragment_rebate_form_ll25.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,23) || getVIPText(param,23) == null){
            sdk_fragment_rebate_form_ll24.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,22) || getVIPText(param,22) == null){
            sdk_fragment_rebate_form_ll23.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,21) || getVIPText(param,21) == null){
            sdk_fragment_rebate_form_ll22.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,20) || getVIPText(param,20) == null){
            sdk_fragment_rebate_form_ll21.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,19) || getVIPText(param,19) == null){
            sdk_fragment_rebate_form_ll20.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,18) || getVIPText(param,18) == null){
            sdk_fragment_rebate_form_ll19.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,17) || getVIPText(param,17) == null){
            sdk_fragment_rebate_form_ll18.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,16) || getVIPText(param,16) == null){
            sdk_fragment_rebate_form_ll17.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,15) || getVIPText(param,15) == null){
            sdk_fragment_rebate_form_ll16.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,14) || getVIPText(param,14) == null){
            sdk_fragment_rebate_form_ll15.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,13) || getVIPText(param,13) == null){
            sdk_fragment_rebate_form_ll14.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,12) || getVIPText(param,12) == null){
            sdk_fragment_rebate_form_ll13.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,11) || getVIPText(param,11) == null){
            sdk_fragment_rebate_form_ll12.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,10) || getVIPText(param,10) == null){
            sdk_fragment_rebate_form_ll11.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,9) || getVIPText(param,9) == null){
            sdk_fragment_rebate_form_ll10.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,8) || getVIPText(param,8) == null){
            sdk_fragment_rebate_form_ll9.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,7) || getVIPText(param,7) == null){
            sdk_fragment_rebate_form_ll8.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,6) || getVIPText(param,6) == null){
            sdk_fragment_rebate_form_ll7.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,5) || getVIPText(param,5) == null){
            sdk_fragment_rebate_form_ll6.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,4) || getVIPText(param,4) == null){
            sdk_fragment_rebate_form_ll5.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,3) || getVIPText(param,3) == null){
            sdk_fragment_rebate_form_ll4.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,2) || getVIPText(param,2) == null){
            sdk_fragment_rebate_form_ll3.setVisibility(View.GONE);
        }
        if("" == getVIPText(param,1) || getVIPText(param,1) == null){
            sdk_fragment_rebate_form_ll2.setVisibility(View.GONE);
        }
        // Row 1 is hidden when index 0 is out of range, that is, when the array is empty.
        if("" == getVIPText(param,0) || getVIPText(param,0) == null){
            sdk_fragment_rebate_form_ll1.setVisibility(View.GONE);
        }


    }

    /**
     * Returns the text before the first "|" of the entry at position, or "" when position is past
     * the end; for example, "V2|50" at position 1 gives "V2". An entry with no "|" makes indexOf
     * return -1, and substring(0, -1) then throws StringIndexOutOfBoundsException, which
     * setFormText passes on to its caller.
     */
    private String getVIPText(final JSONArray param, int position) throws  Exception {
        String str = "";
        // position > length - 1 is the out-of-range test; for an empty array length - 1 is -1, so
        // every position from 0 returns "".
        if(position > param.length() - 1){
        }else {
            String lastStr = param.get(position).toString();
            str = lastStr.substring(0, lastStr.indexOf("|"));
        }

        return str;
    }

    /**
     * Returns everything after the first "|" of the entry, or "" past the end. For example,
     * "V2|50" gives "50", and "V3|5|x" gives "5|x" because only the first pipe divides. With no
     * "|", indexOf is -1, so the start index becomes 0 and the whole entry is returned instead of
     * throwing.
     */
    private String getRMBText(final JSONArray param, int position) throws  Exception {
        String str = "";
        if(position > param.length() - 1){

        }else{
            String lastStr = param.get(position).toString();
            str = lastStr.substring( lastStr.indexOf("|") + 1, lastStr.length());
        }
        return str;
    }

    /**
     * Replaces the contents of the container whose id MResource looks up by the name
     * sdk_home_frame. The transaction is added to the back stack under a null name, so Back brings
     * the previous fragment back.
     */
    private void gotoFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().addToBackStack(null).replace(MResource.getIdByName(getActivity(), "id", "sdk_home_frame"), fragment).show(fragment).commit();
    }

    @Override
    public void viewsClick(View v) {
    }

    /** 客服button点击的事件 */
    private OnKeFuButtonClick onKeFuButtonClick;
    private OnUserButtonClick onUserButtonClick;

    /**
     * Returns the stored OnKeFuButtonClick listener, which is null while the field is still unset.
     */
    public OnKeFuButtonClick getOnButtonClick() {
        return onKeFuButtonClick;
    }

    /**
     * Returns whatever setUseruttonClick last stored, or null before any call.
     */
    public OnUserButtonClick getUserButtonClick() {
        return onUserButtonClick;
    }


    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setUseruttonClick(OnUserButtonClick onUserButtonClick) {
        this.onUserButtonClick = onUserButtonClick;
    }

    /**
     * Callback that receives the clicked view; implementers get the View itself rather than an id.
     */
    public interface OnKeFuButtonClick {
        public abstract void onClick(View v);
    }
    /**
     * Same shape as OnKeFuButtonClick, kept as a separate type so the two listeners cannot be
     * swapped by accident.
     */
    public interface OnUserButtonClick {
        public abstract void onClick(View v);
    }

    /**
     * Binds each field by a resource-name string through the base findView, which must be generic
     * because its result is assigned to Button, ImageView, LinearLayout and TextView fields
     * without casts. Every string equals its field name, so renaming a layout id means changing
     * the matching string here.
     */
    private void findViewById() {

        sdk_fragment_rebate_head_img = findView("sdk_fragment_rebate_head_img");
        sdk_fragment_rebate_undefine_btn = findView("sdk_fragment_rebate_undefine_btn");
        sdk_fragment_rebate_player_text = findView("sdk_fragment_rebate_player_text");
        sdk_fragment_rebate_money_text = findView("sdk_fragment_rebate_money_text");
        sdk_fragment_rebate_pay_money_btn = findView("sdk_fragment_rebate_pay_money_btn");
        sdk_fragment_rebate_persion_btn = findView("sdk_fragment_rebate_persion_btn");
        sdk_fragment_rebate_kefu_btn = findView("sdk_fragment_rebate_kefu_btn");
        sdk_fragment_rebate_switch_btn = findView("sdk_fragment_rebate_switch_btn");
        sdk_fragment_rebate_enter_app_rl = findView("sdk_fragment_rebate_enter_app_rl");
        sdk_fragment_rebate_sub_btn = findView("sdk_fragment_rebate_sub_btn");
        sdk_fragment_rebate_content = findView("sdk_fragment_rebate_content");



        sdk_fragment_rebate_text_context_text = findView("sdk_fragment_rebate_text_context_text");

        // Row containers 1 to 25, which setFormText hides when their entry is absent.
        sdk_fragment_rebate_form_ll1 = findView("sdk_fragment_rebate_form_ll1");
        sdk_fragment_rebate_form_ll2 = findView("sdk_fragment_rebate_form_ll2");
        sdk_fragment_rebate_form_ll3 = findView("sdk_fragment_rebate_form_ll3");
        sdk_fragment_rebate_form_ll4 = findView("sdk_fragment_rebate_form_ll4");
        sdk_fragment_rebate_form_ll5 = findView("sdk_fragment_rebate_form_ll5");
        sdk_fragment_rebate_form_ll6 = findView("sdk_fragment_rebate_form_ll6");
        sdk_fragment_rebate_form_ll7 = findView("sdk_fragment_rebate_form_ll7");
        sdk_fragment_rebate_form_ll8 = findView("sdk_fragment_rebate_form_ll8");
        sdk_fragment_rebate_form_ll9 = findView("sdk_fragment_rebate_form_ll9");
        sdk_fragment_rebate_form_ll10 = findView("sdk_fragment_rebate_form_ll10");
        sdk_fragment_rebate_form_ll11 = findView("sdk_fragment_rebate_form_ll11");
        sdk_fragment_rebate_form_ll12 = findView("sdk_fragment_rebate_form_ll12");
        sdk_fragment_rebate_form_ll13 = findView("sdk_fragment_rebate_form_ll13");
        sdk_fragment_rebate_form_ll14 = findView("sdk_fragment_rebate_form_ll14");
        sdk_fragment_rebate_form_ll15 = findView("sdk_fragment_rebate_form_ll15");
        sdk_fragment_rebate_form_ll16 = findView("sdk_fragment_rebate_form_ll16");
        sdk_fragment_rebate_form_ll17 = findView("sdk_fragment_rebate_form_ll17");
        sdk_fragment_rebate_form_ll18 = findView("sdk_fragment_rebate_form_ll18");
        sdk_fragment_rebate_form_ll19 = findView("sdk_fragment_rebate_form_ll19");
        sdk_fragment_rebate_form_ll20 = findView("sdk_fragment_rebate_form_ll20");
        sdk_fragment_rebate_form_ll21 = findView("sdk_fragment_rebate_form_ll21");
        sdk_fragment_rebate_form_ll22 = findView("sdk_fragment_rebate_form_ll22");
        sdk_fragment_rebate_form_ll23 = findView("sdk_fragment_rebate_form_ll23");
        sdk_fragment_rebate_form_ll24 = findView("sdk_fragment_rebate_form_ll24");
        sdk_fragment_rebate_form_ll25 = findView("sdk_fragment_rebate_form_ll25");

        // Left text cells, in the same order as the row containers above.
        sdk_fragment_rebate_form_vip_text1 = findView("sdk_fragment_rebate_form_vip_text1");
        sdk_fragment_rebate_form_vip_text2 = findView("sdk_fragment_rebate_form_vip_text2");
        sdk_fragment_rebate_form_vip_text3 = findView("sdk_fragment_rebate_form_vip_text3");
        sdk_fragment_rebate_form_vip_text4 = findView("sdk_fragment_rebate_form_vip_text4");
        sdk_fragment_rebate_form_vip_text5 = findView("sdk_fragment_rebate_form_vip_text5");
        sdk_fragment_rebate_form_vip_text6 = findView("sdk_fragment_rebate_form_vip_text6");
        sdk_fragment_rebate_form_vip_text7 = findView("sdk_fragment_rebate_form_vip_text7");
        sdk_fragment_rebate_form_vip_text8 = findView("sdk_fragment_rebate_form_vip_text8");
        sdk_fragment_rebate_form_vip_text9 = findView("sdk_fragment_rebate_form_vip_text9");
        sdk_fragment_rebate_form_vip_text10 = findView("sdk_fragment_rebate_form_vip_text10");
        sdk_fragment_rebate_form_vip_text11 = findView("sdk_fragment_rebate_form_vip_text11");
        sdk_fragment_rebate_form_vip_text12 = findView("sdk_fragment_rebate_form_vip_text12");
        sdk_fragment_rebate_form_vip_text13 = findView("sdk_fragment_rebate_form_vip_text13");
        sdk_fragment_rebate_form_vip_text14 = findView("sdk_fragment_rebate_form_vip_text14");
        sdk_fragment_rebate_form_vip_text15 = findView("sdk_fragment_rebate_form_vip_text15");
        sdk_fragment_rebate_form_vip_text16 = findView("sdk_fragment_rebate_form_vip_text16");
        sdk_fragment_rebate_form_vip_text17 = findView("sdk_fragment_rebate_form_vip_text17");
        sdk_fragment_rebate_form_vip_text18 = findView("sdk_fragment_rebate_form_vip_text18");
        sdk_fragment_rebate_form_vip_text19 = findView("sdk_fragment_rebate_form_vip_text19");
        sdk_fragment_rebate_form_vip_text20 = findView("sdk_fragment_rebate_form_vip_text20");
        sdk_fragment_rebate_form_vip_text21 = findView("sdk_fragment_rebate_form_vip_text21");
        sdk_fragment_rebate_form_vip_text22 = findView("sdk_fragment_rebate_form_vip_text22");
        sdk_fragment_rebate_form_vip_text23 = findView("sdk_fragment_rebate_form_vip_text23");
        sdk_fragment_rebate_form_vip_text24 = findView("sdk_fragment_rebate_form_vip_text24");
        sdk_fragment_rebate_form_vip_text25 = findView("sdk_fragment_rebate_form_vip_text25");


        // Right text cells, in the same order, so rmb_textN sits in the same row as vip_textN.
        sdk_fragment_rebate_form_rmb_text1 = findView("sdk_fragment_rebate_form_rmb_text1");
        sdk_fragment_rebate_form_rmb_text2 = findView("sdk_fragment_rebate_form_rmb_text2");
        sdk_fragment_rebate_form_rmb_text3 = findView("sdk_fragment_rebate_form_rmb_text3");
        sdk_fragment_rebate_form_rmb_text4 = findView("sdk_fragment_rebate_form_rmb_text4");
        sdk_fragment_rebate_form_rmb_text5 = findView("sdk_fragment_rebate_form_rmb_text5");
        sdk_fragment_rebate_form_rmb_text6 = findView("sdk_fragment_rebate_form_rmb_text6");
        sdk_fragment_rebate_form_rmb_text7 = findView("sdk_fragment_rebate_form_rmb_text7");
        sdk_fragment_rebate_form_rmb_text8 = findView("sdk_fragment_rebate_form_rmb_text8");
        sdk_fragment_rebate_form_rmb_text9 = findView("sdk_fragment_rebate_form_rmb_text9");
        sdk_fragment_rebate_form_rmb_text10 = findView("sdk_fragment_rebate_form_rmb_text10");
        sdk_fragment_rebate_form_rmb_text11 = findView("sdk_fragment_rebate_form_rmb_text11");
        sdk_fragment_rebate_form_rmb_text12 = findView("sdk_fragment_rebate_form_rmb_text12");
        sdk_fragment_rebate_form_rmb_text13 = findView("sdk_fragment_rebate_form_rmb_text13");
        sdk_fragment_rebate_form_rmb_text14 = findView("sdk_fragment_rebate_form_rmb_text14");
        sdk_fragment_rebate_form_rmb_text15 = findView("sdk_fragment_rebate_form_rmb_text15");
        sdk_fragment_rebate_form_rmb_text16 = findView("sdk_fragment_rebate_form_rmb_text16");
        sdk_fragment_rebate_form_rmb_text17 = findView("sdk_fragment_rebate_form_rmb_text17");
        sdk_fragment_rebate_form_rmb_text18 = findView("sdk_fragment_rebate_form_rmb_text18");
        sdk_fragment_rebate_form_rmb_text19 = findView("sdk_fragment_rebate_form_rmb_text19");
        sdk_fragment_rebate_form_rmb_text20 = findView("sdk_fragment_rebate_form_rmb_text20");
        sdk_fragment_rebate_form_rmb_text21 = findView("sdk_fragment_rebate_form_rmb_text21");
        sdk_fragment_rebate_form_rmb_text22 = findView("sdk_fragment_rebate_form_rmb_text22");
        sdk_fragment_rebate_form_rmb_text23 = findView("sdk_fragment_rebate_form_rmb_text23");
        sdk_fragment_rebate_form_rmb_text24 = findView("sdk_fragment_rebate_form_rmb_text24");
        sdk_fragment_rebate_form_rmb_text25 = findView("sdk_fragment_rebate_form_rmb_text25");


    }

}

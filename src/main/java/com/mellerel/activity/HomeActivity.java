/*
 * Shows a full-height side panel with four tabs: a home web page, a gift list, and web pages read
 * from the bbs_url and kefu_url manifest meta-data. It switches tabs by hiding and showing
 * fragments that are kept in fields. BaseActivity drives the setup: layout() picks the portrait or
 * landscape layout name, and set_context reads the URLs, sizes and tints the window, restores the
 * checkbox and opens the tab named by the "index" intent extra. Taps on the tab rows call
 * setTabSelection, the hide rows close the panel, and the auth-hide row keeps a per-game flag in
 * SuperSpUtils in step with the game handle. The static instance points at the live activity from
 * set_context until onDestroy.
 */
package com.mellerel.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mellerel.annotation.Annotation;
import com.mellerel.base.BaseActivity;
import com.mellerel.dialog.ProgressDialog;
import com.mellerel.entity.Platfrom;
import com.mellerel.fragment.GameGiftFragment;
import com.mellerel.fragment.WebViewFragment;
import com.mellerel.presenter.SuperHelper;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.MResource;
import com.mellerel.superutil.ManifestManage;
import com.mellerel.superutil.ResUtil;
import com.mellerel.superutil.SuperSpUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    /**
     * Set to this activity in set_context. onDestroy clears it only while it still points here, so
     * a newer instance created before this one is destroyed keeps its reference.
     */
    public static HomeActivity instance;

	@Annotation(id = "sdk_home_hide", is_click = true)
	private View sdk_home_hide;
	
	@Annotation(id = "sdk_home_hide_float",is_click = true)
	private View sdk_home_hide_float;

    @Annotation(id = "sdk_home_user_rebate_layout", is_click = true)
    private View sdk_home_user_rebate_layout;
    
    @Annotation(id = "sdk_home_user_gift_layout", is_click = true)
    private View sdk_home_user_gift_layout;
    
    @Annotation(id = "sdk_home_message_layout", is_click = true)
    private View sdk_home_message_layout;
    
    @Annotation(id = "sdk_home_kefu_layout", is_click = true)
    private View sdk_home_kefu_layout;
    
    
    @Annotation(id = "sdk_home_rebate_image_gray")
    private View sdk_home_rebate_image_gray;
    
    @Annotation(id = "sdk_home_gift_image_gray")
    private View sdk_home_gift_image_gray;
    
    @Annotation(id = "sdk_home_message_image")
    private View sdk_home_message_image;
    
    @Annotation(id = "sdk_home_kefu_image")
    private View sdk_home_kefu_image;
    
    @Annotation(id = "sdk_home_frame")
    private FrameLayout sdk_home_frame;

	@Annotation(id = "sdk_home_right_ll",is_click = true)
	private LinearLayout sdk_home_right_ll;

	@Annotation(id = "sdk_auth_hide_ll",is_click = true)
	private LinearLayout sdk_auth_hide_ll;
	@Annotation(id = "super_auth_hide_cb",is_click = true)
	private CheckBox super_auth_hide_cb;

    /**
     * Application context, assigned partway through set_context. setTabSelection and finish use it
     * for resource lookups by name.
     */
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Holds the transaction of the latest setTabSelection call; each call begins and commits a
     * fresh one.
     */
    private FragmentTransaction transaction;
    /**
     * Each tab fragment stays null until its tab is first chosen and is then only hidden or shown,
     * so a tab keeps its state while other tabs are open.
     */
    private GameGiftFragment gameGiftFragment;
    private WebViewFragment rebateFragment;
    private WebViewFragment activityFragment;
    private WebViewFragment keFuFragment;
    /**
     * Starting tab from the intent extra, 0 when absent.
     */
    private int index;
    private ProgressDialog progressDialog;
    private String TAG = HomeActivity.class.getName();
	private String bbsUrl;
	private String kefuUrl;
	private List<Fragment> fragments = new ArrayList<>();
	private Fragment mContent;
	/**
	 * Starts true and is refreshed in onStop, so it tells whether the app process was still in the
	 * foreground when this activity stopped.
	 */
	private boolean isCurrentRunningForeground = true;
	private View decorView;
	private Platfrom platfrom;
	@Override
	public String layout() {
		// Any orientation other than landscape, including undefined, gets the portrait layout
		// name.
		Configuration cf = getResources().getConfiguration();
		if(cf.orientation == Configuration.ORIENTATION_LANDSCAPE){
			return "sdk_activity_home_landscape";
		}else{
			return "sdk_activity_home";
		}

	}
 
	@Override
	public void set_context(Bundle savedInstanceState) {
		bbsUrl = ManifestManage.init(context).meta_data("bbs_url");
		kefuUrl = ManifestManage.init(context).meta_data("kefu_url");
        Log.e(TAG, "bbsUrl:"+bbsUrl+"=======kefuUrl:"+kefuUrl);
        
        // The fullscreen window flag and the fullscreen system UI flag together hide the status
        // bar while the panel is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		// The same scale-in and scale-out pair is applied again in finish, so the panel opens and
		// closes with matching animations.
		overridePendingTransition(MResource.getIdByName(this,"anim", "sdk_left_scale_in"),
				MResource.getIdByName(this,"anim", "sdk_right_scale_out"));

		Window win = getWindow();
		android.view.WindowManager.LayoutParams lp = win.getAttributes();

		Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向

		// In landscape the window takes 65% of the screen width, for example (int)(1920 * 0.65) =
		// 1248 px; with gravity LEFT it hugs the left edge. In portrait it fills the width, and
		// any other orientation value leaves the width as it was.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = (int) (getResources().getDisplayMetrics().widthPixels*0.65);
		}else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		}

		lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.LEFT;
		win.setAttributes(lp);


        // Lifts the right-hand column by an eighth of the screen height, for example 1080 / 8 =
        // 135 px. The cast requires the parent of this view to be a LinearLayout, otherwise it
        // throws ClassCastException.
        int height = getResources().getDisplayMetrics().heightPixels;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sdk_home_right_ll.getLayoutParams();
		layoutParams.bottomMargin = height/8;
		sdk_home_right_ll.setLayoutParams(layoutParams);

	    instance = this;
		context = getApplicationContext();
        
        //android状态栏颜色修改
        setBarColor(HomeActivity.this);
        // initView sets the default icons first, and setTabSelection then overwrites them for the
        // chosen tab. fragmentManager must be assigned before setTabSelection, because that method
        // begins its transaction on it.
        initView();
        fragmentManager = getFragmentManager();
        
        // A value outside 0 to 3 hides nothing, because no fragments exist yet, and adds nothing,
        // so the frame stays empty.
        index = getIntent().getIntExtra("index", 0);
        setTabSelection(index);
        
        // The dialog is created once and reused by showLoadingDialog and dismissLoadingDialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
	}



    
    //android状态栏颜色修改
    private void setBarColor(Activity homeActivity) {
    	// From Lollipop on, the window paints the status bar itself in sdk_title_bar_color. Before
    	// that, the bar is made translucent and a plain View of the bar's height, in the same
    	// color, is laid over the top of the decor view.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(MResource.getIdByName(getApplicationContext(), "color", "sdk_title_bar_color")));
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
            View statusBarView = new View(window.getContext());
            int statusBarHeight = this.getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(getResources().getColor(MResource.getIdByName(getApplicationContext(), "color", "sdk_title_bar_color")));
            decorViewGroup.addView(statusBarView);
        } 
    }
    //获取状态栏高度
    private int getStatusBarHeight(Context context) {
        // Returns the system status_bar_height dimension in pixels, or 0 when the platform defines
        // no such resource.
        int statusBarHeight = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

	@Override
	protected void onStart() {
		super.onStart();
	}
	public boolean checkDeviceHasNavigationBar() {
		// Starts from the framework's config_showNavigationBar boolean and then lets the
		// qemu.hw.mainkeys system property override it: "1" means no bar, "0" means a bar, and any
		// other value keeps the resource value. SystemProperties is reached by reflection; any
		// exception is swallowed and the earlier value stands.
		boolean hasNavigationBar = false;
		Resources rs = getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;

	}

    private void initView() {
        // Gives the four tab icons their default look with the first tab active, and restores the
        // checkbox from the key auth_hide_ plus the game id, which is false when unset.
        sdk_home_rebate_image_gray.setBackgroundResource(ResUtil.get_res_util().drawable("sdk_home_rebate_image"));
        sdk_home_gift_image_gray.setBackgroundResource(ResUtil.get_res_util().drawable("sdk_home_gift_image_gray"));
        sdk_home_message_image.setBackgroundResource(ResUtil.get_res_util().drawable("sdk_home_massage_gray"));
        sdk_home_kefu_image.setBackgroundResource(ResUtil.get_res_util().drawable("sdk_home_kefu_gray"));
		super_auth_hide_cb.setChecked(SuperSpUtils.getInstance(HomeActivity.this,"").getBoolean("auth_hide_"+SuperHelper.geApi().getGame_id(),false));
		// The box takes no tap of its own: a tap on it reaches its row, which stores the choice.
		super_auth_hide_cb.setClickable(false);
    }

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// sdk_back is matched by id although no field here declares it. Like the hide view, it
		// just closes the panel.
		if (view.getId() == resUtil.id("sdk_back") || view.getId() == resUtil.id("sdk_home_hide")) {
			finish();
		}else if (view.getId() == resUtil.id("sdk_home_hide_float")) {
			// Removes the game's floating view before closing the panel.
			SuperHelper.geApi().getGameHandle().dismissKoreaFloatView();
			finish();
		}else if (view.getId() == resUtil.id("sdk_home_user_rebate_layout")) {
			// The rebate row switches the tab before popping the back stack, while the other three
			// rows pop first and then switch.
			setTabSelection(0);
			getFragmentManager().popBackStack();
		}else if (view.getId() == resUtil.id("sdk_home_user_gift_layout")) {
			getFragmentManager().popBackStack();
			setTabSelection(1);
		}else if (view.getId() == resUtil.id("sdk_home_message_layout")) {
			getFragmentManager().popBackStack();
	        setTabSelection(2);
		}else if (view.getId() == resUtil.id("sdk_home_kefu_layout")) {
			getFragmentManager().popBackStack();
	        setTabSelection(3);
		}else if(view.getId() == resUtil.id("sdk_auth_hide_ll")){
			// The new state is stored before the handle is called. If cancelAuthHide returns
			// false, the box is checked and stored again.
			super_auth_hide_cb.setChecked(!super_auth_hide_cb.isChecked());
			SuperSpUtils.getInstance(HomeActivity.this,"").put("auth_hide_"+SuperHelper.geApi().getGame_id(),super_auth_hide_cb.isChecked());
			// Checking the box starts hiding at once. Unchecking asks the handle to cancel, and
			// only when that succeeds is the float dialog shown.
			if(super_auth_hide_cb.isChecked()){
				SuperHelper.geApi().getGameHandle().startAuthHide();
			}else{
				if(SuperHelper.geApi().getGameHandle().cancelAuthHide()){
					super_auth_hide_cb.setChecked(false);
					SuperHelper.geApi().getGameHandle().showKoreaFloatDialog();
				}else{
					super_auth_hide_cb.setChecked(true);
					SuperSpUtils.getInstance(HomeActivity.this,"").put("auth_hide_"+SuperHelper.geApi().getGame_id(),true);
				}
			}

		}
	}

    /**
     * Hides every fragment made so far. For indexes 0 to 3 it sets the chosen tab's icon to its
     * active drawable and the other three to grey, then adds that tab's fragment to sdk_home_frame
     * on first use or shows the existing one. For example, index 1 adds a new GameGiftFragment the
     * first time and only shows it again later.
     */
    private void setTabSelection(int index) {
 
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
        case 0:
            sdk_home_rebate_image_gray.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_rebate_image"));
            sdk_home_gift_image_gray.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_gift_image_gray"));
            sdk_home_message_image.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_massage_gray"));
            sdk_home_kefu_image.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_kefu_gray"));
            if (rebateFragment == null) {
            	// The tab 0 URL is the home_page_url meta-data with "?game_id=" and the game id
            	// appended, so game id 7 yields the base URL followed by ?game_id=7.
            	rebateFragment = new WebViewFragment(ManifestManage.init(context).meta_data("home_page_url")+"?game_id="+SuperHelper.geApi().getGame_id(),getString(ResUtil.get_res_util().string("sdk_home_activity_main")));
                transaction.add(MResource.getIdByName(context, "id", "sdk_home_frame"), rebateFragment);
            } else {
                transaction.show(rebateFragment);
            }
            break;
        case 1:
            sdk_home_rebate_image_gray.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_rebate_image_gray"));
            sdk_home_gift_image_gray.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_gift_image"));
            sdk_home_message_image.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_massage_gray"));
            sdk_home_kefu_image.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_kefu_gray"));
            if (gameGiftFragment == null) {
                gameGiftFragment = new GameGiftFragment();
                transaction.add(MResource.getIdByName(context, "id", "sdk_home_frame"), gameGiftFragment);
            } else {
                transaction.show(gameGiftFragment);
            }
            break;
        case 2:
            sdk_home_rebate_image_gray.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_rebate_image_gray"));
            sdk_home_gift_image_gray.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_gift_image_gray"));
            sdk_home_message_image.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_massage"));
            sdk_home_kefu_image.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_kefu_gray"));
            if (activityFragment == null) {
                activityFragment = new WebViewFragment(bbsUrl,getString(ResUtil.get_res_util().string("sdk_home_activity_activity")));
                transaction.add(MResource.getIdByName(context, "id", "sdk_home_frame"), activityFragment);
            } else {
                transaction.show(activityFragment);
            }
            break;
        case 3:
            sdk_home_rebate_image_gray.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_rebate_image_gray"));
            sdk_home_gift_image_gray.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_gift_image_gray"));
            sdk_home_message_image.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_massage_gray"));
            sdk_home_kefu_image.setBackgroundResource(MResource.getIdByName(context, "drawable",
                    "sdk_home_kefu"));
            if (keFuFragment == null) {
            	keFuFragment = new WebViewFragment(kefuUrl,getString(ResUtil.get_res_util().string("sdk_home_activity_kefu")));
                transaction.add(MResource.getIdByName(context, "id", "sdk_home_frame"), keFuFragment);
            } else {
                transaction.show(keFuFragment);
            }
            break;
      
        default:
            break;
        }
        // The hides and the add or show all go through in this single commit.
        transaction.commit();
    }
    
    private void hideFragments(FragmentTransaction transaction) {
        // A null field means that tab was never opened, so there is nothing to hide.
        if (gameGiftFragment != null) {
            transaction.hide(gameGiftFragment);
        }
        if (rebateFragment != null) {
            transaction.hide(rebateFragment);
        }
        if (activityFragment != null) {
            transaction.hide(activityFragment);
        }
        if (keFuFragment != null) {
            transaction.hide(keFuFragment);
        }
    }

	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish() so the scale animations apply to this activity's exit.
		overridePendingTransition(MResource.getIdByName(context, "anim", "sdk_left_scale_in"),
				MResource.getIdByName(context, "anim", "sdk_right_scale_out"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Records the process state at the moment the activity stops.
		isCurrentRunningForeground = isRunningForeground();
	}

	/**
     * app是否在前台进程中
     *
     * @return true  app跑在前台进程中
     *         false app跑在后台进程中
     */
    public boolean isRunningForeground() {
        // Walks the running app processes and returns true only when one at IMPORTANCE_FOREGROUND
        // has this app's process name; otherwise it returns false.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(this.getApplicationInfo().processName)) {
                    Log.d(TAG, "EntryActivity isRunningForeGround");
                    return true;
                }
            }
        }
        return false;
    }

	public void showLoadingDialog() {
        // The isShowing check means repeated calls never show the dialog twice. Before set_context
        // creates the dialog, the field is null and this does nothing.
        if (progressDialog != null && !progressDialog.isShowing()) {

            progressDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Dismisses only a dialog that is currently up, so calling this when nothing is showing is
        // harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it is not left attached to a window that is going away.
        dismissLoadingDialog();
        if (instance == this) {
            instance = null;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // Logs the request code under the warning tag, then hands the result to the base class
	   // unchanged.
	   LogUtil.w(Constant.tagWarn, "onActivityResult,"+"requestCode="+requestCode);
	   super.onActivityResult(requestCode, resultCode, data);
    }

}

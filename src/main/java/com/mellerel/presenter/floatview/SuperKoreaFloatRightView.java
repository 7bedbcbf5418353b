/*
 * Shows the expanded menu as a separate window at a given x, used when the floating icon sits on
 * the right edge. The constructor inflates the layout, wires each item, adds this view to the
 * window manager with the caller's layout params, and starts a 3 s auto-close. An item click, a
 * tap on the icon or the auto-close each cancel the countdown, remove the window and call the
 * dismiss listener; item clicks also call their menu callback between those steps. setMenuDismiss
 * must be called before any of these paths runs, because each calls the listener without a null
 * check.
 */
package com.mellerel.presenter.floatview;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mellerel.superutil.MResource;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 韩文浮动菜单
 */
public class SuperKoreaFloatRightView extends LinearLayout {

    private Activity mActivity;
    /**
     * Held by reference, not copied, so setting x below also changes the params object the caller
     * passed in.
     */
    WindowManager.LayoutParams windowManagerParams;

    private WindowManager mWindowManager;

    private onMenuDiss mOnMenuDiss;

    /**
     * right becomes the window x. addView must come before initItemView, because the close icon is
     * looked up on this view rather than on popupView.
     */
    public SuperKoreaFloatRightView(int right, final onKoreaMenuClick onMenuClick, Activity activity, WindowManager windowManager, WindowManager.LayoutParams params) {
        super(activity);
        mActivity = activity;
        View popupView = View.inflate(activity, MResource.getIdByName(activity, "layout", "super_korea_float_right"), null);
        addView(popupView);
        initItemView(popupView, onMenuClick);

        mWindowManager = windowManager;
        windowManagerParams = params;
        windowManagerParams.x = right;
        mWindowManager.addView(this, windowManagerParams);

        // The auto-close starts only after the window is added, since its handler removes the
        // window from the window manager.
        startTimerCount();
    }

    /**
     * Cancelling first also drops a close that is already posted to mHandler, so the handler
     * cannot try to remove the window a second time.
     */
    public void removeView() {
        cancelTimerCount();
        mWindowManager.removeView(this);
    }

    private void initItemView(final View popupView, final onKoreaMenuClick mOnMenuClick) {
        LinearLayout super_custom_main = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_custom_main"));
        LinearLayout super_custom_exit = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_custom_exit"));
        LinearLayout super_custom_activity = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_custom_activity"));
        LinearLayout super_custom_gohome = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_custom_gohome"));
        LinearLayout super_custom_kefu = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_custom_kefu"));
        LinearLayout super_custom_logout = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_custom_logout"));
        //进入游戏
        super_custom_main.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window comes off before the callback runs, and the dismiss listener runs
                // last, so the owner hears of the close after the menu action.
                removeView();
                mOnMenuClick.onMain();
                mOnMenuDiss.onDismiss();
            }
        });
        //活动中心
        super_custom_activity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView();
                mOnMenuClick.onActivity();
                mOnMenuDiss.onDismiss();
            }
        });
        //关闭游戏
        super_custom_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView();
                mOnMenuClick.onExit();
                mOnMenuDiss.onDismiss();
            }
        });
        //个人中心
        super_custom_gohome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimerCount();
                removeView();
                mOnMenuClick.goHome();
                mOnMenuDiss.onDismiss();
            }
        });
        //客服中心
        super_custom_kefu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimerCount();
                removeView();
                mOnMenuClick.goKefu();
                mOnMenuDiss.onDismiss();
            }
        });
        //退出登录
        super_custom_logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimerCount();
                removeView();
                mOnMenuClick.logout_();
                mOnMenuDiss.onDismiss();
            }
        });
        //点击隐藏
        View view = findViewById(MResource.getIdByName(mActivity, "id", "super_ico"));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimerCount();
                removeView();
                mOnMenuDiss.onDismiss();
            }
        });
    }

    public void setMenuDismiss(onMenuDiss onMenuDiss) {
        this.mOnMenuDiss = onMenuDiss;
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * The TimerTask runs on the Timer's background thread, so it only posts message 0 and leaves
     * the removal to mHandler.
     */
    public void startTimerCount() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 3000);
    }

    /**
     * The no-argument Handler delivers on the looper of the thread that created this view. Message
     * 0 is the 3 s auto-close, which tears the menu down the same way an item click does, but
     * without the menu callback.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancelTimerCount();
            removeView();
            mOnMenuDiss.onDismiss();
        }
    };

    /**
     * Null checks make repeated calls do nothing, so every close path can call it freely. A close
     * the timer already posted is dropped too, so the menu is not closed a second time.
     */
    public void cancelTimerCount() {
        mHandler.removeMessages(0);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}

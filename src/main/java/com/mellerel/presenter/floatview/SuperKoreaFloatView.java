/*
 * Runs a draggable floating icon in its own window, with an inline menu that unfolds beside it
 * and, at the right edge, a separate menu window. Touch handling drives it: a drag moves the
 * window, and on release SLIDE_TO_SIDE messages step it to the nearer edge. An icon resting at an
 * edge dims after 3 s and is pushed half off-screen 2 s later. A tap restores a hidden icon and
 * opens the left or right menu depending on isOnRight. Timer tasks only post messages; mHandler
 * makes every view and window change.
 */
package com.mellerel.presenter.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellerel.presenter.SuperHelper;
import com.mellerel.superutil.MResource;
import com.mellerel.superutil.SuperSpUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 韩文浮动按钮
 */
public class SuperKoreaFloatView extends LinearLayout implements OnTouchListener {
    private Activity mActivity;
    private SuperKoreaFloatRightView rightFloatView;

    private WindowManager mWindowManager;
    /**
     * A single params object for the icon window. It is also handed to each right-hand menu
     * window, so the x that menu sets lands in this object too.
     */
    private WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();

    private int defaultResource;  //默认图标资源id
    private int darkResource; //变淡图标的资源id
    private ImageView mIcoView; //图标
    private View mLeftView; //展开布局
    private onKoreaMenuClick mOnMenuClick; //菜单回调
    private int defaultSpeed = 150; //默认移速
    private int screenWidth;
    private int screenHeight;    //屏幕尺寸

    /**
     * SLIDE_TO_SIDE sets isOnRight on drop. isHide is true while the icon is pushed half
     * off-screen.
     */
    private boolean isMove = false, isHide, isOnRight = false;

    /**
     * Delay before AUTH_HIDE removes the whole view. It is used only when the stored auth_hide
     * flag for the game id is true.
     */
    private int auth_hide_time = 10*1000;//自动隐藏延时（毫秒）

    public SuperKoreaFloatView(Activity activity) {
        super(activity);
        mActivity = activity;
        // initView runs before the window is added. The measuring hook it installs fires on the
        // first pre-draw pass once the window is shown.
        View popupView = View.inflate(activity, MResource.getIdByName(activity, "layout", "super_korea_float_left"), null);
        initView(popupView);
        addView(popupView);

        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        defaultResource = MResource.getIdByName(mActivity, "drawable", "super_korea_float_icon");
        darkResource = MResource.getIdByName(mActivity, "drawable", "super_float_dark");
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        setOnTouchListener(this);
        windowManagerParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        windowManagerParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key input and touches outside the icon still reach
        // the activity. FLAG_LAYOUT_NO_LIMITS lets x go negative, which the half-hide at
        // -mViewWidth/2 relies on.
        windowManagerParams.flags = windowManagerParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManager.addView(this, windowManagerParams);

        startTimerCount();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Icon size and raw finger position are refreshed on every event, so the clamps and
        // moveView work with current values.
        mViewWidth = mIcoView.getWidth();
        mViewHeight = mIcoView.getHeight();
        oldRawX = (int) event.getRawX();
        oldRawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offset of the finger inside the icon. Subtracting it from the raw position keeps
                // the same spot of the icon under the finger. Example: a touch 30 px inside the
                // icon with the finger at raw x 500 gives window x 470.
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Any touch stops all three countdowns and brings back the opaque icon, so the
                // icon cannot dim or hide while it is held.
                cancelTimerCount();
                cancelTimerViewCount();
                cancelSecondTimerCount();
                //切换图标不透明
                mIcoView.setImageResource(defaultResource);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = Math.abs((int) (event.getX() - downX));
                int moveY = Math.abs((int) (event.getY() - downY));
                // A movement of 10 px or less counts as a tap, so small jitter does not turn a tap
                // into a drag. Dragging does nothing while the left menu is open.
                if (moveX > 10 || moveY > 10) {
                    if (mLeftView.getVisibility() == View.GONE) {
                        cancelTimerCount();
                        cancelTimerViewCount();
                        cancelSecondTimerCount();
                        isMove = true;
                        int x = oldRawX - downX;
                        int y = oldRawY - downY;
                        if (x < 0) {
                            x = 0;
                        }
                        if (x > screenWidth - mViewWidth) {
                            x = screenWidth - mViewWidth;
                        }
                        if (y < 0) {
                            y = 0;
                        }
                        // The bottom limit leaves a gap of half the icon width. Example: a screen
                        // height of 1920 and a 120×120 icon give a maximum y of 1920 - 120 - 60 =
                        // 1740.
                        if (y > screenHeight - mViewHeight - mViewWidth / 2) {
                            y = screenHeight - mViewHeight - mViewWidth / 2;
                        }
                        moveView(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isMove) {
                    // isMove is reset before the slide begins, so the edge timer that moveView
                    // restarts at an edge is allowed to dim the icon.
                    isMove = false;
                    Message message = new Message();
                    message.what = SLIDE_TO_SIDE;
                    message.arg1 = oldRawX - downX;
                    message.arg2 = oldRawY - downY;
                    mHandler.sendMessageDelayed(message, 18);
                } else {
                    // moveHalfView is reused here to bring a half-hidden icon back flush with its
                    // edge before any menu opens.
                    if (isHide) {
                        if (isOnRight) {
                            moveHalfView(screenWidth - mViewWidth);
                        } else {
                            moveHalfView(0);
                        }
                    }
                    if (isOnRight) {
                        // The menu window's x is the screen width minus the expanded width
                        // measured in initView.
                        rightFloatView = new SuperKoreaFloatRightView(screenWidth - mRightWidth, mOnMenuClick, mActivity, mWindowManager, windowManagerParams);
                        rightFloatView.setMenuDismiss(new onMenuDiss() {
                            @Override
                            public void onDismiss() {
                                // Closing the menu by any path restarts the edge timer, which also
                                // makes the icon visible again.
                                startTimerCount();
                                rightFloatView = null;
                            }
                        });
                        // The icon is hidden 18 ms after the menu window has been added over it.
                        // startTimerCount makes it visible again.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIcoView.setVisibility(View.INVISIBLE);
                            }
                        }, 18);
                    } else {
                        controlIco();
                    }
                }
                break;
        }
        return true;
    }

    private int downX, downY, oldRawX, oldRawY, mViewWidth, mViewHeight;

    /**
     * deltaX and deltaY are absolute window coordinates. Only y is clamped here; callers clamp x.
     * Reaching x 0 or screenWidth - mViewWidth restarts the 3 s edge timer, and any move clears
     * isHide.
     */
    public void moveView(int deltaX, int deltaY) {
        if (deltaY < 0) {
            deltaY = 0;
        }
        if (deltaY > screenHeight - mViewHeight - mViewWidth / 2) {
            deltaY = screenHeight - mViewHeight - mViewWidth / 2;
        }
        windowManagerParams.x = deltaX;
        windowManagerParams.y = deltaY;
        mWindowManager.updateViewLayout(this, windowManagerParams);
        if (deltaX == 0 || deltaX == screenWidth - mViewWidth) {
            startTimerCount();
        }
        isHide = false;
    }

    public void moveHalfView(int deltaX) {
        windowManagerParams.x = deltaX;
        mWindowManager.updateViewLayout(this, windowManagerParams);
        isHide = true;
    }

    private void initView(final View popupView) {
        mIcoView = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_ico"));
        mLeftView = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_layout_left"));
        // mRightWidth is still 0 here, because field initializers run before the constructor body.
        // The menu is made INVISIBLE rather than GONE so that it takes part in layout and the
        // first measurement includes it.
        if (mRightWidth == 0) {
            mLeftView.setVisibility(View.INVISIBLE);
            ViewTreeObserver vto = popupView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mRightWidth == 0) {
                        // Records the full width with the menu expanded, then folds the menu. The
                        // listener stays registered, and the mRightWidth check makes later passes
                        // do nothing.
                        mRightWidth = popupView.getMeasuredWidth();
                        mLeftView.setVisibility(View.GONE);
                        mViewWidth = mIcoView.getMeasuredWidth();
                    }
                    return true;
                }
            });
        }
        initItemView(popupView);
    }

    private int mRightWidth = 0;

    private void initItemView(final View popupView) {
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
                // Each item folds the inline menu before its callback runs. mOnMenuClick must be
                // set through setOnMenuClick before any item is tapped.
                controlIco();
                mOnMenuClick.onMain();
            }
        });
        //活动中心
        super_custom_activity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlIco();
                mOnMenuClick.onActivity();
            }
        });
        //关闭游戏
        super_custom_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlIco();
                mOnMenuClick.onExit();
            }
        });
        //个人中心
        super_custom_gohome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlIco();
                mOnMenuClick.goHome();
            }
        });
        //客服中心
        super_custom_kefu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlIco();
                mOnMenuClick.goKefu();
            }
        });
        //退出登录
        super_custom_logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlIco();
                mOnMenuClick.logout_();
            }
        });
        // Reads a per-game boolean keyed by auth_hide_ plus the game id. When it is true,
        // AUTH_HIDE removes the whole floating view after auth_hide_time.
        boolean isAuth = SuperSpUtils.getInstance(mActivity,"").getBoolean("auth_hide_" + SuperHelper.geApi().getGame_id(),false);
        if(isAuth){
            startAuthHideCount();
        }
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Keeps at most one edge countdown by cancelling any earlier one before scheduling a new 3 s
     * task. Showing the icon again here is what brings it back after the right menu window hid it.
     */
    public void startTimerCount() {
        if (mIcoView.getVisibility() == View.INVISIBLE) {
            mIcoView.setVisibility(View.VISIBLE);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Skipped during a drag, because dragging to an edge calls moveView, which
                // restarts this timer.
                if (!isMove) {
                    mHandler.sendEmptyMessage(KEEP_TO_SIDE);
                }
            }
        };
        timer.schedule(timerTask, 3000);
    }

    private Timer timerView;
    private TimerTask timerTaskView;

    /**
     * An opened menu collapses on its own after 3 s, through FOLD_MENU.
     */
    public void startTimerViewCount() {
        timerView = new Timer();
        timerTaskView = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(FOLD_MENU);
            }
        };
        timerView.schedule(timerTaskView, 3000);
    }

    private Timer authHideTimerView;
    private TimerTask authHideTimerTaskView;

    /**
     * The Timer is reused while it exists and created anew after cancelAuthHideCount has cancelled
     * and cleared it, since a cancelled Timer cannot schedule again.
     */
    public void startAuthHideCount() {
        Log.e("floatview","10秒后自动隐藏浮标");
        if (authHideTimerView == null){
            authHideTimerView = new Timer();
        }
        if (authHideTimerTaskView != null){
            authHideTimerTaskView = null;
        }
        authHideTimerTaskView = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(AUTH_HIDE);
            }
        };
        authHideTimerView.schedule(authHideTimerTaskView, auth_hide_time);
    }

    public void cancelAuthHideCount(){
        Log.e("floatview","取消自动隐藏浮标");
        if(authHideTimerView != null){
            authHideTimerView.cancel();
            authHideTimerView = null;
        }
        if(authHideTimerTaskView != null){
            authHideTimerTaskView.cancel();
            authHideTimerTaskView = null;
        }
    }

    /**
     * Also drops a FOLD_MENU the timer has already posted. Because controlIco toggles, such a late
     * message would otherwise reopen a menu that was just closed by hand.
     */
    public void cancelTimerViewCount() {
        mHandler.removeMessages(FOLD_MENU);
        if (timerView != null) {
            timerView.cancel();
            timerView = null;
        }
        if (timerTaskView != null) {
            timerTaskView.cancel();
            timerTaskView = null;
        }
    }

    public void cancelTimerCount() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private static final int KEEP_TO_SIDE = 0;
    private static final int HIDE = 1;
    private static final int SLIDE_TO_SIDE = 2;
    private static final int FOLD_MENU = 3;
    private static final int AUTH_HIDE = 4;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // With the menu open, controlIco folds it and restarts the 3 s edge timer.
                case FOLD_MENU:
                    //复位菜单状态
                    controlIco();
                    break;
                case KEEP_TO_SIDE:
                    //切换图标透明
                    mIcoView.setImageResource(darkResource);
                    // After dimming, the 2 s HIDE countdown starts. An idle icon therefore goes
                    // dark at 3 s and half hides 2 s later.
                    cancelTimerCount();
                    startSecondTimerCount();
                    break;
                case HIDE:
                    cancelSecondTimerCount();
                    if (isOnRight) {
                        // Leaves half the icon on screen. Example: a width of 1080 and a 120 px
                        // icon give x 1020 on the right and -60 on the left.
                        moveHalfView(screenWidth - mViewWidth / 2);
                    } else {
                        moveHalfView(-mViewWidth / 2);
                    }
                    break;
                case SLIDE_TO_SIDE:
                    int mDistance = msg.arg1;
                    int xMiddle = screenWidth / 2;
                    // Each step compares the current x with half the screen width and moves 150 px
                    // toward that side. Example: with width 1080 and a 120 px icon, a drop at x
                    // 700 is not below 540, so it moves right to 850, then 1000 is clamped to 960
                    // and the slide stops. A drop at 200 goes to 50, then to 0. A drop at exactly
                    // 540 goes right.
                    if (xMiddle > mDistance) {
                        isOnRight = false;
                        mDistance -= defaultSpeed;
                        if (mDistance < 0) {
                            mDistance = 0;
                        }
                    } else {
                        isOnRight = true;
                        mDistance += defaultSpeed;
                        if (mDistance > screenWidth - mViewWidth) {
                            mDistance = screenWidth - mViewWidth;
                        }
                    }
                    moveView(mDistance, msg.arg2);
                    // Another step is queued 18 ms later until x reaches either edge. By then
                    // moveView has already started the edge timer.
                    if (mDistance < screenWidth - mViewWidth && mDistance != 0) {
                        Message message = new Message();
                        message.what = SLIDE_TO_SIDE;
                        message.arg1 = mDistance;
                        message.arg2 = msg.arg2;
                        message.obj = msg.obj;
                        mHandler.sendMessageDelayed(message, 18);
                    }
                    break;
                case AUTH_HIDE:
                    removeView();
                    break;
            }
        }
    };

    private Timer secondTimer;
    private TimerTask secondTask;

    public void startSecondTimerCount() {
        secondTimer = new Timer();
        secondTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(HIDE);
            }
        };
        secondTimer.schedule(secondTask, 2000);
    }

    public void cancelSecondTimerCount() {
        if (secondTimer != null) {
            secondTimer.cancel();
            secondTimer = null;
        }
        if (secondTask != null) {
            secondTask.cancel();
            secondTask = null;
        }
    }

    /**
     * Stops all four countdowns and closes an open right menu window before detaching itself.
     * Exceptions are caught and ignored, so a call after the view has already left the window
     * manager has no visible effect.
     */
    public void removeView() {
        try {
            cancelTimerCount();
            cancelSecondTimerCount();
            cancelTimerViewCount();
            cancelAuthHideCount();
            if (rightFloatView != null) {
                rightFloatView.removeView();
            }
            if (mWindowManager != null) {
                mWindowManager.removeView(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggles the inline menu. Opening it starts the 3 s fold countdown; folding cancels that
     * countdown and restarts the 3 s edge countdown, so the idle icon dims again.
     */
    public void controlIco() {
        if (mLeftView.getVisibility() == View.GONE) {
            mLeftView.setVisibility(View.VISIBLE);
            startTimerViewCount();
        } else {
            mLeftView.setVisibility(View.GONE);
            cancelTimerViewCount();
            startTimerCount();
        }
    }

    public void setOnMenuClick(onKoreaMenuClick onMenuClick) {
        mOnMenuClick = onMenuClick;
    }

}

/*
 * Loading dialog that rocks a front image back and forth. start_animation builds a rotation and a
 * Timer that sends a message every two animation lengths. The handler runs on the thread that
 * created the dialog and restarts the rotation on the image, since the timer thread should not
 * touch views. stop_animation cancels the timer.
 */
package com.mellerel.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.mellerel.annotation.Annotation;
import com.mellerel.base.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDialog extends BaseDialog {

	/**
	 * Milliseconds for one leg of the rotation; one forward-and-back cycle takes 1600 ms.
	 */
	private static final int DURATION = 800;
	private Context context;

	@Annotation(id = "qp_img_front")
	private View qp_img_front;

	@Annotation(id = "qp_img_bg")
	private View qp_img_bg;

	private Animation animation;
	private RotateAnimation animationL2R;
	private Timer animationTimer;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			qp_img_front.setAnimation(animationL2R);
			animationL2R.start();
		}
	};

	public ProgressDialog(Context context) {
		super(context, false);
		this.context = context;
	}

	@Override
	public String layout() {
		return "sdk_progress_layout";
	}

	@Override
	public void set_context(Bundle saveInstanceState) {

	}

	@Override
	protected void start_animation() {
		// A new Timer is needed each start, because a cancelled Timer cannot schedule again.
		animationTimer = new Timer();
		// Turns 90 degrees counter-clockwise about the view's centre (pivot 0.5 of its own width
		// and height).
		animationL2R = new RotateAnimation(0f, -90, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationL2R.setDuration(DURATION);
		animationL2R.setFillAfter(true);
		// One repeat in REVERSE mode plays 0 to -90 and back, so a cycle lasts 800 × 2 = 1600 ms.
		animationL2R.setRepeatCount(1);
		animationL2R.setRepeatMode(Animation.REVERSE);
		// First run has no delay, then one every 1600 ms, matching the cycle so each restart
		// follows a finished swing.
		animationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// handleMessage does not read the message code.
				handler.sendEmptyMessage(1);
			}
		}, 0, DURATION * 2);
	}

	@Override
	protected void stop_animation() {
		animationTimer.cancel();
	}
}

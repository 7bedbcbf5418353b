/*
 * Dialog with a single confirm button that dismisses it on click. Two private helpers swap a
 * fragment into the container named sdk_home_frame of the hosting activity: one builds a new
 * GameGiftFragment, and the other takes the fragment to show. Each adds its change to the back
 * stack so that Back restores the previous fragment.
 */
package com.mellerel.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mellerel.annotation.Annotation;
import com.mellerel.base.BaseDialog;
import com.mellerel.fragment.GameGiftFragment;
import com.mellerel.superutil.MResource;

/**
 * 类介绍：礼包兑换成功
 * 
 */
public class GameGiftCardGetSuccessDialog extends BaseDialog{

	/**
	 * 确认按钮
	 */
	@Annotation(id="sdk_dialog_card_get_success_btn",is_click=true)
	private Button sdk_dialog_card_get_success_btn;

	public GameGiftCardGetSuccessDialog(Context context) {
		super(context, false);
	}

	@Override
	protected void start_animation() {
		
	}

	@Override
	protected void stop_animation() {
		
	}

	@Override
	public String layout() {
		return "sdk_dialog_card_get_success";
	}

	@Override
	public void set_context(Bundle saveInstanceState) {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Compares against the id resolved from the button's annotation name.
		if(v.getId() == resUtil.id("sdk_dialog_card_get_success_btn")){
			dismiss();
		}
	}
	
	private void gotoFragment(){
		// Casts the inherited context; a dialog built with a context that is not an Activity would
		// throw ClassCastException here.
		FragmentManager mFragmentManager = ((Activity) context).getFragmentManager();
		Fragment mFragment = new GameGiftFragment();
		mFragmentManager
				.beginTransaction()
				.addToBackStack(null)
				.replace(MResource.getIdByName(getContext(), "id", "sdk_home_frame"),
						mFragment).commit();
	}
	/**
	 * Same transaction as above, but with the caller's fragment, and it also calls show on that
	 * fragment inside the same commit.
	 */
	private void gotoFragment(Fragment cFragment){
		FragmentManager mFragmentManager = ((Activity) context).getFragmentManager();
		mFragmentManager
				.beginTransaction()
				.addToBackStack(null)
				.replace(
						MResource.getIdByName(getContext(), "id",
								"sdk_home_frame"), cFragment).show(cFragment)
				.commit();
	}
	
}

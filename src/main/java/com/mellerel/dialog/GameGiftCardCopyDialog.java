/*
 * Dialog with a text view and a confirm button, bound by name through field annotations.
 * show(String) shows the dialog and then sets the text. Pressing the confirm button dismisses it.
 */
package com.mellerel.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellerel.annotation.Annotation;
import com.mellerel.base.BaseDialog;

/**
 * 类介绍：礼包兑换成功
 * 
 */
public class GameGiftCardCopyDialog extends BaseDialog{

	/**
	 * 确认按钮
	 */
	@Annotation(id="sdk_dialog_card_copy_btn",is_click=true)
	private Button sdk_dialog_card_copy_btn;
	
	
	/**
	 * Marked clickable, but onClick acts only on the button's id.
	 */
	@Annotation(id="sdk_dialog_card_copy_text",is_click=true)
	private TextView sdk_dialog_card_copy_text;
	private String cardStyle = "";
		
	public GameGiftCardCopyDialog(Context context) {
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
		return "sdk_dialog_card_copy";
	}

	@Override
	public void set_context(Bundle saveInstanceState) {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The view id is compared with the resource id resolved from the same name used in the
		// annotation.
		if(v.getId() == resUtil.id("sdk_dialog_card_copy_btn")){
			dismiss();
		}
	}
	
	public void show(String cardStyle){
		show();
		// A null or empty string leaves the text as it was; the null check on the field skips the
		// update if the view is still null.
		if(cardStyle != null && !TextUtils.isEmpty(cardStyle) && sdk_dialog_card_copy_text != null){
			sdk_dialog_card_copy_text.setText(cardStyle);
		}
	}
	
}

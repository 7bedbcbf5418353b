/*
 * Base activity that, on creation, plays its enter and exit transitions, shows the layout named by
 * layout(), processes this instance's annotations, and then hands the saved state to set_context.
 * HTTP requests passed to submit are recorded and sent to the shared HttpManager, and onDestroy
 * passes each recorded request to shutdownNow.
 */
package com.mellerel.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mellerel.annotation.AnnotationPars;
import com.mellerel.http.Http;
import com.mellerel.http.HttpManager;
import com.mellerel.superutil.MResource;
import com.mellerel.superutil.ResUtil;
import com.mellerel.superutil.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 * 
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener,Base {
	/**
	 * 请求列表集合
	 */
	private List<Http> https;
	/**
	 * 请求管理器
	 */
	private HttpManager httpManager;
	protected ResUtil resUtil;
	
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		if(isOverride()){
			// Applied before super.onCreate, using animation resources looked up by name.
			overridePendingTransition(MResource.getIdByName(this, "anim", "sdk_activity_anim_enter"),MResource.getIdByName(this, "anim", "sdk_activity_anim_exit"));
		}
		super.onCreate(saveInstanceState);
		resUtil = ResUtil.get_res_util();
		String layout_id = layout();
		// An empty layout name stops creation with a RuntimeException.
		if(Util.isEmpty(layout_id)){
			throw new RuntimeException("布局不能为空");
		}
		setContentView(resUtil.layout(layout_id));
		// Runs after setContentView, so the content view is already in place when annotations are
		// processed.
		AnnotationPars.pars(this);
		// Created before set_context runs, so a subclass may call submit from set_context.
		https = new ArrayList<Http>();
		httpManager = HttpManager.getHttpManager();
		set_context(saveInstanceState);
	}

	@Override
	public void finish() {
		super.finish();
		if(isOverride()){
			// An enter animation of 0 means none; only the named exit animation plays for the
			// closing screen.
			overridePendingTransition(0, MResource.getIdByName(this, "anim", "sdk_activity_back_exit"));
		}
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
	
	/**
	 * 通过id动态获取对象
	 * 
	 * @param id
	 *            控件ID
	 * @return 控件对象
	 */
	public View find_id(String id) {
		return findViewById(resUtil.id(id));
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is never cleared, so every request submitted during this activity's life,
		// finished or not, is passed to shutdownNow.
		for (Http http : https) {
			httpManager.shutdownNow(http);
		}
	}

	/**
	 * 提交请求
	 * 
	 * @param http
	 *            提交的请求
	 */
	public void submit(Http http) {
		https.add(http);
		httpManager.submit(http);
	}
	
	/**
	 * 是否重写界面切换动画
	 * 
	 * @return
	 */
	protected boolean isOverride(){
		// Defaults to true; a subclass returns false to keep the system transitions on open and
		// finish.
		return true;
	}

}

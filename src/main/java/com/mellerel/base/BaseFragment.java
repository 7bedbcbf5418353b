/*
 * Base fragment that inflates the layout from getLayoutID, sets up its request list, calls
 * initViews, and then tries a lazy load. lazyLoad always calls registerListener, but calls
 * initData only once the view exists and the fragment is visible. setUserVisibleHint(true) runs
 * lazyLoad again, so initData repeats each time the fragment becomes visible after its view is
 * built. Views found by name are cached by id, and requests passed to submit are stopped in
 * onDestroy.
 */
package com.mellerel.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerel.http.Http;
import com.mellerel.http.HttpManager;
import com.mellerel.presenter.SuperHelper;
import com.mellerel.superutil.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍：自定义Fragment抽象类
 * 
 */
public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Set from getActivity in onCreateView; until then it is null and getContext falls back.
	 */
	public Activity activity;
	/**
	 * 视图
	 */
	protected View convertView;
	/**
	 * 请求管理器
	 */
	private HttpManager httpManager;
	/**
	 * 请求集合
	 */
	private List<Http> https;
	// 是否是第一次加载
	private boolean isFirstLoad = true;
	// 是否可见状态
	private boolean isVisible = true;
	/**
	 * Set only after initViews returns, so initData never runs against views that are not yet
	 * initialised.
	 */
	private boolean isInitView;
	/**
	 * 布局存储器
	 */
	private SparseArray<View> mViews;
		
	@SuppressLint("Override") 
	@Override
	public Context getContext() {
		// Before onCreateView has set activity, the context comes from SuperHelper instead.
		Context context = null;
		if(activity == null){
			context = SuperHelper.geApi().getContext();
		}else{
			context = activity;
		}
		return context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		mViews = new SparseArray<View>();
		convertView = inflater.inflate(getLayoutID(), container, false);
		https = new ArrayList<Http>();
		httpManager = HttpManager.getHttpManager();
		initViews();
		isInitView = true;
		lazyLoad();
		return convertView;
	}
	
	protected void lazyLoad() {
		registerListener();
		// A visible hint that arrives before onCreateView finds isInitView false, so initData
		// waits for the call at the end of onCreateView.
		if ((!isInitView || !isVisible)) {
			return;
		}
		initData();
		isFirstLoad = false;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {// 可见
			isVisible = true;
			lazyLoad();
		} else {// 不可见
			isVisible = false;
		}
	}
		
	@Override
	public void onClick(View v) {
		viewsClick(v);
	}

	/**
	 * 注册监听器
	 */
	public abstract void registerListener();

	/**
	 * 初始化控件
	 */
	public abstract void initViews();

	/**
	 * 初始化数据
	 */
	public abstract void initData();
	
	/**
	 * 按钮点击
	 */
	public abstract void viewsClick(View v);
	
	public abstract int getLayoutID();

	/**
	 * 查找Id
	 * 
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <E extends View> E findView(String name) {
		// The id is resolved by name on every call; the cache below saves only the findViewById
		// lookup.
		int id = MResource.getIdByName(getContext(), "id", name);
		E view = null;
		// Before onCreateView there is no view, so this returns null.
		if(convertView != null){
			view = (E) mViews.get(id);
			if (view == null) {
				view = (E) convertView.findViewById(id);
				// A null result is stored too, and the lookup is tried again on the next call.
				mViews.put(id, view);
			}
		}
		return view;
	}

	/**
	 * 设置点击监听
	 * 
	 * @param view
	 */
	protected <E extends View> void setOnclick(E view) {
		// Clicks reach onClick, which passes them to viewsClick.
		view.setOnClickListener(this);
	}

	/**
	 * 获取控件id
	 * 
	 * @param name
	 * @return
	 */
	protected int getID(String name) {
		return MResource.getIdByName(getContext(), "id", name);
	}

	/**
	 * 获取布局id
	 * 
	 * @param name
	 * @return
	 */
	protected int getLayout(String name) {
		return MResource.getIdByName(getContext(), "layout", name);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops every request that was ever submitted, whether or not it has finished.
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
	
}

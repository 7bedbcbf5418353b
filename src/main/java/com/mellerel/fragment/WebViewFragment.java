/*
 * Hosts a web page in a WebView under a back header. initData enables JavaScript, installs the
 * page and chrome clients and exposes a SuperKoreaWebJs bridge as "sdkapi". When the bridge
 * reports user info, the callback wraps it in a JSON message and posts it through mHandler, and
 * callJavascript hands it to the page's CallbackFromAndroid function. File inputs open the system
 * image picker, and onActivityResult passes the picked image to whichever pending ValueCallback
 * was stored. Back walks the WebView history before finishing the activity, and onDestroy drops
 * queued messages and destroys the WebView.
 */
package com.mellerel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellerel.base.BaseFragment;
import com.mellerel.http.SuperKoreaWebJs;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends BaseFragment {
	/**
	 * Request code that onActivityResult matches to route picker results to
	 * uploadImgFromSysPhotos.
	 */
	private static final int FILECHOOSER_RESULTCODE = 101;
	private static final String TAG = WebViewFragment.class
			.getSimpleName();
	private ImageView sdk_back;
	private TextView sdk_back_text;
	private ProgressBar progressBar;
	private WebView sdk_fragment_webview;
	private String url;
	private String title;
	/**
	 * uploadImgFromSysPhotos checks this single-Uri callback first, then the array callback below,
	 * and clears whichever one it answers.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mValueCallback;

	/**
	 * The page is loaded in initData only when url is non-null and non-empty; title becomes the
	 * header text.
	 */
	public WebViewFragment(String url, String title) {
		this.url = url;
		this.title = title;
	}

	@Override
	public int getLayoutID() {
		return getLayout("super_fragment_webview");
	}

	@Override
	public void initViews() {
		findViewById();
	}

	private void findViewById() {
		sdk_back = findView("sdk_back");
		sdk_back_text = findView("sdk_back_text");
		sdk_fragment_webview = findView("sdk_fragment_webview");
		progressBar = findView("sdk_progressbar");
	}

	protected static final int EVENT_USER_INFO = 0;

	/**
	 * Messages are dispatched on arg1, not what. The handler is bound to the looper of the thread
	 * that creates the fragment, so callJavascript runs there whatever thread onGetUserInfo was
	 * called on.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case EVENT_USER_INFO:
					callJavascript((String) msg.obj);
					break;
				default:
					break;
			}
		}
	};

	private void callJavascript(String jsonString) {
		// 转义后作为JS单引号字符串传入
		String escaped = jsonString.replace("\\", "\\\\").replace("'", "\\'");
		LogUtil.w(Constant.tagWarn, "javascript:CallbackFromAndroid('"
				+ escaped + "')");
		//判断Android版本是否大于等于4.4
		//由于js调用android方式的区别
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			sdk_fragment_webview.loadUrl("javascript:CallbackFromAndroid('"
					+ escaped + "')");
		} else {
			sdk_fragment_webview.evaluateJavascript("javascript:CallbackFromAndroid('"
							+ escaped + "')",
					new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
							return;
						}
					});
		}
	}

	SuperKoreaWebJs.OnSuperWebJsCallback callback = new SuperKoreaWebJs.OnSuperWebJsCallback() {
		@Override
		public void onGetUserInfo(String userId) {
			// userId must hold a JSON object string, giving a message like
			// {"action":"get_user_info","user_info":{...}}; if it does not parse, the exception is
			// printed and nothing reaches the page.
			JSONObject jo = new JSONObject();
			try {
				jo.put("action", "get_user_info");
				JSONObject jsonObject = new JSONObject(userId);
				jo.put("user_info", jsonObject);
				Message msg = Message.obtain();
				msg.obj = jo.toString();
				msg.arg1 = EVENT_USER_INFO;
				mHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void registerListener() {
		setOnclick(sdk_back);
		setOnclick(sdk_back_text);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		sdk_back_text.setText(title);
		sdk_fragment_webview.getSettings().setJavaScriptEnabled(true);
		sdk_fragment_webview.setWebViewClient(new MyWebViewClient());
		sdk_fragment_webview
				.setWebChromeClient(new MyWebViewChromeClient());
		WebSettings webSettings = sdk_fragment_webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		SuperKoreaWebJs js = new SuperKoreaWebJs(callback);
		// Page scripts reach the bridge object as window.sdkapi.
		sdk_fragment_webview.addJavascriptInterface(js, "sdkapi");
		if (url != null && !"".equals(url)) {
			loadurl(sdk_fragment_webview, url);
		}
	}

	@Override
	public void viewsClick(View v) {
		if (v.getId() == getID("sdk_back")
				|| v.getId() == getID("sdk_back_text")) {
			// Back steps through the page history first and finishes the activity only when no
			// earlier page remains.
			if (sdk_fragment_webview.canGoBack()) {
				sdk_fragment_webview.goBack();
			} else {
				getActivity().finish();
			}
		}
	}

	private class MyWebViewChromeClient extends WebChromeClient {

		// 为H5 input标签添加点击事件
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			Log.e(TAG, "打开系统图库");
			// Storing the callback and returning true tells the WebView the chooser is handled;
			// the callback is answered later in uploadImgFromSysPhotos.
			mValueCallback = filePathCallback;
			goToPhotos();
			return true;
		}

		// 旧版WebView的文件选择回调
		public void openFileChooser(ValueCallback uploadMsg) {
			// Stores the single-Uri callback, which uploadImgFromSysPhotos answers with one Uri or
			// null.
			mUploadMessage = uploadMsg;
			goToPhotos();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (progressBar != null) {
				progressBar.setProgress(newProgress);
			}
		}
	}

	private void goToPhotos() {
		// Below API 19 any image type is requested with GET_CONTENT; otherwise a chooser wraps a
		// PICK over external image media. Both branches use FILECHOOSER_RESULTCODE.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			//Android 低版本
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// 打开文件页面
			startActivityForResult(intent, FILECHOOSER_RESULTCODE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//Android 适配
			Intent intent = Intent.createChooser(
					new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					null);
			startActivityForResult(intent, FILECHOOSER_RESULTCODE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtil.w(Constant.tagWarn, "onActivityResult,requestCode="
				+ requestCode);
		if (requestCode == FILECHOOSER_RESULTCODE) {
			uploadImgFromSysPhotos(resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void uploadImgFromSysPhotos(int resultCode, Intent intent) {
		if (mUploadMessage != null) {
			Uri result = null;
			// A cancelled pick or a missing intent passes null, which still releases the pending
			// callback.
			if (intent != null && resultCode == Activity.RESULT_OK) {
				result = intent.getData();
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (mValueCallback != null) {
			// parseResult turns the picker result into a Uri array, or null when the pick was
			// cancelled.
			mValueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,intent));
			mValueCallback = null;
		}
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// Shows the localized SSL error message in a dialog whose only button cancels the load
			// through the handler.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			String message = activity.getString(ResUtil.get_res_util().string("sdk_webview_ssl_error"));
			builder.setMessage(message);
			builder.setNegativeButton("false",
					new DialogInterface.OnClickListener() {
							@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
			final AlertDialog dialog = builder.create();
			dialog.show();
			super.onReceivedSslError(view, handler, error);
		}
	}

	public void loadurl(final WebView view, String url) {
		view.loadUrl(url);
		Log.e(TAG,"loadUrl:"+url);
	}

	@Override
	public void onDestroy() {
		// Dropping queued messages keeps a pending callJavascript from running on the WebView,
		// which is destroyed and then nulled below.
		mHandler.removeCallbacksAndMessages(null);
		if (sdk_fragment_webview != null) {
			sdk_fragment_webview.destroy();
			sdk_fragment_webview = null;
		}
		super.onDestroy();
	}

}

/*
 * Shows a full-screen in-app web page whose URL comes from the launching intent's "url" extra,
 * with a thin progress bar above the WebView. onCreate builds the layout in getView and then calls
 * initControl. initControl appends a product id, copies the logged-in user's two session values
 * into cookies and loads the page. The chrome client drives the progress bar and turns alerts into
 * toasts. The view client keeps same-host links inside the WebView and hands the rest to an
 * external viewer, while page script calls back through the "Android" bridge to show a toast, go
 * back, download or close.
 */
package com.beldelin.platform.android.floatbutton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.floatbutton.common.BeanUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WebviewActivity extends Activity{

	private WebView mWebView;
	private String mUrl;
	private Activity mActivity;
	private ProgressBar webViewProgressBar;
	
	/**
	 * dp转换为px
	 */
	public static int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Adds 0.5 before truncating so the result rounds to the nearest pixel: 5dp at density 1.5
		// gives 7.5+0.5 → 8px, and at density 2 gives 10px.
		return (int) (dpValue * scale + 0.5f);  
	}
	
	/**
	 * Builds the vertical root layout: a 5dp progress bar on top, then the WebView filling the
	 * rest. Both are stored in fields that initControl and the two clients use later, so this must
	 * run before initControl.
	 */
	@SuppressWarnings("deprecation")
	private LinearLayout getView(){
		LinearLayout.LayoutParams params;
		
		LinearLayout mainLayout = new LinearLayout(getApplicationContext());
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(params);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(0xFFF5F5F5);
		
		webViewProgressBar = new ProgressBar(getApplicationContext());		
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
				dip2px(getApplicationContext(), 5f));
		progressParams.gravity = Gravity.CENTER;
		webViewProgressBar.setLayoutParams(progressParams);
		// ProgressBar ignores setIndeterminate(false) while mOnlyIndeterminate is true, so that
		// field is cleared first through BeanUtils to let the horizontal drawable show numeric
		// progress.
		BeanUtils.setFieldValue(webViewProgressBar, "mOnlyIndeterminate", false);
		webViewProgressBar.setIndeterminate(false);
		webViewProgressBar.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
		webViewProgressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		webViewProgressBar.setMinimumHeight(20);
		webViewProgressBar.setMax(100);
		// Stays hidden until initControl or onPageStarted shows it; onProgressChanged hides it
		// again when progress reaches 100.
		webViewProgressBar.setVisibility(View.GONE);
		
		mWebView = new WebView(WebviewActivity.this);
		params.gravity = Gravity.CENTER;
		mWebView.setLayoutParams(params);
		mWebView.setBackgroundColor(0xF5F5F5);
		
		mainLayout.addView(webViewProgressBar);
		mainLayout.addView(mWebView);
		return mainLayout;
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl(){
		// With no "url" extra there is nothing to load, so the activity closes before touching the
		// WebView.
		if(mUrl == null){
			finish();
			return;
		}
		webViewProgressBar.setIndeterminate(false);
		webViewProgressBar.setProgress(0);
		webViewProgressBar.setVisibility(View.VISIBLE);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewCLient());
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		String kl_sso = Beldelin.BELDELIN_USER_ENTITY == null ? "" : Beldelin.BELDELIN_USER_ENTITY.getKLSSO();
		String kl_person = Beldelin.BELDELIN_USER_ENTITY == null ? "" : Beldelin.BELDELIN_USER_ENTITY.getKLPERSON();
		// The product id is appended with '&', so the incoming URL is expected to carry a query
		// string already. This extended mUrl is also the base whose host shouldOverrideUrlLoading
		// compares against.
		mUrl += "&productId=" + Beldelin.PRODUCT_ID;
		// Cookies are set only when both session values are non-empty; without a user entity the
		// page loads with no session cookies.
		if(kl_sso != null && !kl_sso.equals("") && kl_person != null && !kl_person.equals("")){
			String cookie_kl_sso = "KL_SSO=" + kl_sso + "; path=/; domain=" + Configs.CooikeDomian;
			String cookie_kl_person = "KL_PERSON=" + kl_person + "; path=/; domain=" + Configs.CooikeDomian;
			// The cookies are written before loadUrl so that the first request already carries
			// them.
			syncCookies(WebviewActivity.this, mUrl, cookie_kl_sso, cookie_kl_person);
		}
		mWebView.loadUrl(mUrl);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// Exposes WebAppInterface to page script as window.Android; the error page's button
		// reaches finish() through this name.
		mWebView.addJavascriptInterface(new WebAppInterface(WebviewActivity.this), "Android");
		BeldelinUtil.logd("kunlunfloatbutton", mUrl);
	}
	
	// 自定义WebViewClient
	class MyWebViewCLient extends WebViewClient {
	    //加载出错时显示错误页面
	    @Override
	    public void onReceivedError(WebView view, int errorCode,
	    		String description, String failingUrl) {
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    	// Replaces the failed page with inline HTML, using failingUrl as both base and history
	    	// URL; its button closes the activity through the bridge.
	    	view.loadDataWithBaseURL(failingUrl, 
	    			"<html><head></head><body><center>" + Configs.FLOAT_BUTTON_LANG_1 + 
	    			"<button onclick='Android.finish()'>" + Configs.FLOAT_BUTTON_LANG_2 + 
	    			"</button></center></body></html>", "text/html", "UTF-8", failingUrl);
	    }
	    
	    //开始加载网页
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    	super.onPageStarted(view, url, favicon);
	    	webViewProgressBar.setProgress(0);
	    	webViewProgressBar.setVisibility(View.VISIBLE);
	    }
	    
	    //资源地址和其他站点的地址交给外部浏览器打开，本站地址在当前WebView中加载
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	boolean isOverride;
	    	// A URL containing the fixed download marker, or one whose host differs from mUrl's
	    	// host, goes to an external ACTION_VIEW handler. For example, with mUrl on a.com a
	    	// link to b.com leaves the app, while a.com/page loads here. Both branches return true
	    	// because same-host links are loaded explicitly.
	    	if(url.contains("res.downloads.example") || !Uri.parse(mUrl).getHost().equals(Uri.parse(url).getHost())){
		    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    	startActivity(intent);
		    	isOverride = true;
	    	}else{
		    	view.loadUrl(url);
		    	isOverride = true;
	    	}
	    	return isOverride;
	    }
	}
	
	/**
	 * 监听WebView中的Javascript
	 */
	public class WebAppInterface {
	    Context mContext;

	    WebAppInterface(Context c) {
	        mContext = c;
	    }

	    /** 
	     * 显示一个提示 
	     */  
	    @JavascriptInterface
	    public void showToast(String toast) {  
	        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();  
	    }  
	    
	    /** 
	     * 能否向后退 
	     */
	    @JavascriptInterface
	    public boolean cangoback(){
	    	// WebView的方法只能在UI线程调用
	    	FutureTask<Boolean> canGoBack = new FutureTask<Boolean>(new Callable<Boolean>() {
	    		public Boolean call() {
	    			return mWebView.canGoBack();
	    		}
	    	});
	    	// Bridge methods run on a WebView background thread, so the check is posted to the UI
	    	// thread and get() blocks until it has run; any exception reports false.
	    	runOnUiThread(canGoBack);
	    	try {
	    		return canGoBack.get();
	    	} catch (Exception e) {
	    		return false;
	    	}
	    }
	    
	    /** 
	     * 向后退 
	     */
	    @JavascriptInterface
	    public void goback(){
	    	runOnUiThread(new Runnable() {
	    		public void run() {
	    			// Mirrors the back key: step back in the page history, or close the activity
	    			// when there is none.
	    			if(mWebView.canGoBack()){
	    				mWebView.goBack();
	    			}else{
	    				mActivity.finish();
	    			}
	    		}
	    	});
	    }
	    
	    @JavascriptInterface
	    public void download(String url, String appname){
	    	BeldelinUtil.logd("kunlunfloatbutton_install", url + "|" + appname);
	    	// mActivity is assigned in onCreate before initControl registers this bridge, so it is
	    	// set whenever script can call here.
	    	DownloadHelper.startDownload(mActivity, appname, url);
	    }
	    
	    /** 
	     * 关闭Activity
	     */
	    @JavascriptInterface
	    public void finish(){
	    	mActivity.finish();
	    }
	}
	
	/**
	 * 设置Cookies：sso
	 */
	private void syncCookies(Context context, String url, String kl_sso, String kl_person) {  
	    // createInstance must precede CookieSyncManager.getInstance(). sync() then flushes both
	    // cookies to storage.
	    CookieSyncManager.createInstance(context);  
	    CookieManager cookieManager = CookieManager.getInstance();  
        // Each argument is a full cookie string ("KL_SSO=...; path=/; domain=..."), and both are
        // set against the same url.
        if(kl_sso != null && !kl_sso.equals("") && kl_person != null && !kl_person.equals("")){
		    cookieManager.setAcceptCookie(true);  
		    cookieManager.setCookie(url,kl_sso);
		    cookieManager.setCookie(url,kl_person);
		    CookieSyncManager.getInstance().sync();
        }
	    
	}
	
	// 自定义WebChromeClient
	class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result){
            //最后一定要调用该方法，否则WebView会卡主
            if (message != null && !"".equals(message)) {
                //自定义alert界面
            	Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                // Returning true suppresses the default dialog, so the toast replaces it. An empty
                // message returns false, and the WebView shows its own alert.
                result.cancel();
                return true;
            }
            return false;
        }
        
	    @Override  
	    public void onProgressChanged(WebView view, int newProgress) {  
	    	webViewProgressBar.setProgress(newProgress);
	    	// newProgress runs from 0 to 100, matching setMax(100) in getView. The bar hides only
	    	// at exactly 100 and reappears at the next onPageStarted.
	    	if(newProgress==100){  
	    		webViewProgressBar.setVisibility(View.GONE);
	    	}  
	    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why they come ahead of
		// getView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		LinearLayout mainLayout = getView();
		setContentView(mainLayout);
		mainLayout.requestFocus();
		
		// mUrl and mActivity are assigned after getView but before initControl, which reads both.
		mUrl = getIntent().getStringExtra("url");
		mActivity = this;
		initControl();
	}
	
	/**
	 * 物理键监听处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isdeal;
    	if(keyCode == KeyEvent.KEYCODE_BACK){//返回键
	        // Uses the same back-or-close rule as the bridge's goback(). Every back press is
	        // reported as handled, while other keys fall through to default handling.
	        if (mWebView.canGoBack()) {//网页有历史记录
	            mWebView.goBack();
	        } else {//直接退出网页
	        	finish();
	        }
	        isdeal = true;
        }else{
        	isdeal = super.onKeyDown(keyCode,event);
        }
    	return isdeal;
    }
}

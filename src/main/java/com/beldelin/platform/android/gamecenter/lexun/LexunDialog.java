/*
 * Shows a full-screen dialog whose WebView loads a given Lexun URL and reports the outcome once
 * through a Beldelin.RegistListener. After each page finishes, the WebView client injects script
 * that passes the body's innerHTML to the "local_obj" bridge, and showSource turns that text into
 * a result. Success reports 0, a failed load or a failed JSON login reports -10, a confirmed back
 * press reports -12, and cancelling the loading spinner reports -13. onCreate must run before the
 * client callbacks, because it creates mSpinner and mContent, which those callbacks use.
 */
package com.beldelin.platform.android.gamecenter.lexun;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LexunDialog extends Dialog {
    @SuppressWarnings("unused")
	private static final String TAG = LexunDialog.class.getName();
    /**
     * Shared match-parent layout params, applied to the WebView.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);

    private String mUrl;
    private ProgressDialog mSpinner;
    private WebView mWebView;
    private FrameLayout mContent;
    /**
     * May be null, so every report is guarded by a null check.
     */
    Beldelin.RegistListener registListener;
    public LexunDialog(Context context,  String url,Beldelin.RegistListener registListener) {
        super(context,  android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mUrl = url;
        this.registListener = registListener;
    }

    /**
     * Needs mContent to exist already, so it is called from onCreate only after mContent is
     * assigned.
     */
    private void setUpWebView() {
        LinearLayout webViewContainer = new LinearLayout(getContext());
        mWebView = new WebView(getContext());
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new KlWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The name "local_obj" must match the script injected in onPageFinished, or showSource is
        // never reached.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        mWebView.setLayoutParams(FILL);
        // Kept hidden until the first page finishes, so only the spinner shows while loading.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.loadUrl(mUrl);
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }

    /**
     * Does not call super, so the back key alone never closes the dialog. A positive answer
     * dismisses it and reports -12, and the negative button leaves it open.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(Beldelin.NOTICE_LANAGE_4);
        builder.setPositiveButton(Beldelin.NOTICE_LANAGE_2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        if (registListener != null) {
                            registListener.onComplete(-12,"onBackPressed",null);
                        }
                    }
                });
        builder.setNegativeButton(Beldelin.NOTICE_LANAGE_3, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pans the window rather than resizing it when the soft keyboard opens over the page's
        // inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");
        // Cancelling the spinner while a page loads closes the whole dialog and reports -13.
        mSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
                if (registListener != null) {
                    registListener.onComplete(-13,"cancel",null);
                }
            }
        });
        // Window features must be requested before content is added, which is why this comes
        // before addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = new FrameLayout(getContext());
        setUpWebView();
        addContentView(mContent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    /**
     * Runs once per finished page through the injected script. Pages that match neither branch are
     * ignored, and the dialog stays open.
     */
    final class InJavaScriptLocalObj {
    	@JavascriptInterface
        public void showSource(String html) {
    		// A page containing the literal text 充值成功 counts as success and reports 0 with no
    		// entity.
    		if(html.contains("充值成功")){
    			dismiss();
        		if(registListener != null){
        			registListener.onComplete(0,"充值成功",null);
        		}
    		}else if(html.startsWith("{")){
    			JSONObject json;
    			try {
    				json = BeldelinUtil.parseJson(html);
    				if(json != null){
    					dismiss();
    				}
    	    		// A missing "result" becomes -1, which sends the reply to the failure branch
    	    		// with code -10.
    	    		int result = json.optInt("result", -1);
    	    		String descr = json.optString("descr","登录失败");
    	    		String uid = json.optString("uid", "");
    	    		String lxrn = json.optString("lxrn", "");
    	    		if(result == 1){
    	    			BeldelinEntity info = new BeldelinEntity();
    	    			info.setUserId(uid);
    	    			// Falls back to the raw reply when "lxrn" is absent or empty; for example,
    	    			// {"result":1,"uid":"42"} stores that whole string as KLPERSON.
    	    			info.setKLPERSON(!"".equals(lxrn)?lxrn:html);
    	    			if(registListener != null){
    	    				registListener.onComplete(0,descr,info);
    	    			}
    	    		}else{
    	    			// 登录失败
    	    			if(registListener != null){
    	    				registListener.onComplete(-10,descr,null);
    	    			}
    	    		}
				} catch (JSONException e) {
					// JSON that fails to parse is only logged: no callback fires and the dialog
					// stays open.
					BeldelinUtil.logd(TAG, "onJSONException:"+e.getMessage());
				}
    		}
        }
    }

    private class KlWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Asks the page to hand its body HTML to the bridge, which decides whether to close.
            view.loadUrl("javascript:window.local_obj.showSource(document.body.innerHTML);");
            mSpinner.dismiss();
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs for every navigation, including same-host links loaded by
            // shouldOverrideUrlLoading.
            mSpinner.show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error closes the dialog and reports -10.
            dismiss();
    		if(registListener != null){
    			registListener.onComplete(-10,"onReceivedError",null);
    		}
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only Lexun's own pages load here, beside the bridge; others open in the browser.
            if (Uri.parse(mUrl).getHost().equals(Uri.parse(url).getHost())) {
                view.loadUrl(url);
            } else {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true stops the WebView from loading the URL itself, because both branches
            // have already dealt with it.
            return true;
        }

    }
}

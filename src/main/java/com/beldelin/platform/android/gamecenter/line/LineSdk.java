package com.beldelin.platform.android.gamecenter.line;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import jp.elvivan.android.sdk.SdkContext;
import jp.elvivan.android.sdk.e.AuthManager;
import jp.elvivan.android.sdk.e.LoginFuture;
import jp.elvivan.android.sdk.e.LoginListener;
import jp.elvivan.android.sdk.f.AccessToken;

public class LineSdk {
    private static final String TAG = LineSdk.class.getName();
    static AccessToken token = null;
    /**
     * 获取LineSDK accessToken
     */
	public static AccessToken getAccessToken(){
		return token;
	}
	
	/**
	 * 初始化 line sdk
	 * @param context
	 */
    public static void init(Context context) {
    	SdkContext.init(context);
    }

    /**
     * 处理line登录
     * @param context
     * @param isDebug 是否开发模式
     * @param listener 处理回调
     */
    public static void login(Context context,final boolean isDebug,final Beldelin.RegistListener listener) {
    	final Context context_final = context;
        // Get the instance of authorization manager.
        final AuthManager authManager = SdkContext.getInstance().getAuthManager();
        // Step1. Start authorization with a specific Activity.
        authManager.login((Activity)context)
        // Step2. Register callback to handle the succeeded or failed authorization.
              .addFutureListener(new LoginListener() {

                  public void loginComplete(LoginFuture future) {
                      switch (future.getStatus()) {
                          case SUCCESS:
                              // Keep the access token for getAccessToken().
                        	  token = future.getAccessToken();
                              String mid = token.mid;
                              String accessToken = token.accessToken;
                              BeldelinUtil.logd(TAG, "mid:"+mid+":expire:"+token.expire);
                              List<String> params = new ArrayList<String>();
                              String channelAppId = BeldelinUtil.getMetadata(context_final, "jp.elvivan.sdk.ChannelId");
                              params.add("appid\":\"" + channelAppId);
                              params.add("uid\":\"" + mid);
                              params.add("token\":\"" +accessToken);
                              String paramJson = BeldelinUtil.listToJson(params);
                              Beldelin.thirdPartyLogin(context_final,paramJson,"line",isDebug,listener);
                              break;
                          case CANCELED:
                              // Do something when you are canceled by your user.
                              BeldelinUtil.logd(TAG, "Login canceled by user");
                              listener.onComplete(-100,"Login canceled by user",null);
                              break;
                          default:
                              // Do something when some errors occur in your
                              // application or during the authorization process.
                              BeldelinUtil.logd(TAG, "Login Error:"+future.getStatus());
                              listener.onComplete(-101,"Login Error:"+future.getStatus(),null);
                              authManager.logout();
                              break;
                      }
                  }
              });
    }

	/**
	 * 处理 line 退出登录
	 */
	public static void logout() {
		// Logout from LineSDK.
		SdkContext.getInstance().getAuthManager().logout();
	}
}

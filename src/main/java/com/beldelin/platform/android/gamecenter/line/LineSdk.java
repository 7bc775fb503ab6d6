package com.beldelin.platform.android.gamecenter.line;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import jp.elvivan.android.sdk.c_2;
import jp.elvivan.android.sdk.e.b;
import jp.elvivan.android.sdk.e.d;
import jp.elvivan.android.sdk.f.a_2;

public class LineSdk {
    private static final String TAG = LineSdk.class.getName();
    static a_2 token = null;
    /**
     * 获取LineSDK accessToken
     */
	public static a_2 getAccessToken(){
		return token;
	}
	
	/**
	 * 初始化 line sdk
	 * @param context
	 */
    public static void init(Context context) {
    	c_2.a(context);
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
        final jp.elvivan.android.sdk.e.a_2 authManager = c_2.a().c();
        // Step1. Start authorization with a specific Activity.
        authManager.a((Activity)context)
        // Step2. Register callback to handle the succeeded or failed authorization.
              .a(new d() {

                  public void loginComplete(b future) {
                      switch (future.d()) {
                          case SUCCESS:
                              // Keep the access token for getAccessToken().
                        	  token = future.g();
                              String mid = token.a;
                              String accessToken = token.b;
                              BeldelinUtil.logd(TAG, "mid:"+mid+":expire:"+token.c);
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
                              BeldelinUtil.logd(TAG, "Login Error:"+future.d());
                              listener.onComplete(-101,"Login Error:"+future.d(),null);
                              authManager.c();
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
		c_2.a().c().c();
	}
}

package com.beldelin.platform.android.gamecenter.nd91;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.NdIncentiveWallSetting;
import com.nd.incentive.NdCallbackListener;

/**
 * 91推广墙
 */
public class NdIncentiveWallSdk {
	private static final String TAG = NdIncentiveWallSdk.class.getName();
	
	/**
	 * 增加91分
	 * @param ctx 
	 * @param supplement 要加的分数
	 * @param strUserName 91用户名，为空时使用当前登录用户
	 * @param strTips
	 * @param callback //NdCallbackListener
	 */
	public static void add91Score(Context ctx, int supplement, String strUserName, String strTips, NdCallbackListener callback) {
		// A null or empty user name falls back to the logged-in user. If nobody is logged in, the
		// method returns without calling the SDK, so callback never fires.
		if(TextUtils.isEmpty(strUserName)){
			if(!NdIncentiveWall.getInstance().isLogined()) return;
			strUserName = NdIncentiveWall.getInstance().getLoginUin();
		}
		NdIncentiveWall.getInstance().add91Score(supplement, strUserName, strTips, ctx, callback);
	}
	
	/**
	 * 进入推广商城，未登录时提示
	 * @param context
	 */
	public static void enterIncentiveMall(Context context){
		// Unlike the score methods, this shows a toast when nobody is logged in instead of
		// returning silently.
		if(!NdIncentiveWall.getInstance().isLogined()) {
			Toast.makeText(context, "未登录", Toast.LENGTH_LONG).show();
			return;
		}
		NdIncentiveWall.getInstance().enterIncentiveMall(context);
	}

	/**
	 * 进入海量推广墙首页
	 * @param context
	 */
	public static void enterIncentiveWall(Context context) {
		NdIncentiveWall.getInstance().enterIncentiveWall(context);
	}
	/**
	 * 注册推广墙广播接收者后进入推广墙
	 * @param context
	 * @param receiver 广播接收者，为空时不注册
	 */
	public static void enterIncentiveWall(Context context,BroadcastReceiver receiver) {
		// The receiver is registered on every call with a receiver. Nothing in this class
		// unregisters it, so the caller must.
		if(receiver!=null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.nd.commplatform.incentivewall");
			context.registerReceiver(receiver, filter);
		}
		NdIncentiveWall.getInstance().enterIncentiveWall(context);
	}
	
	/**
	 * 海量推广墙初始化
	 * 
	 * @param context
	 * @param appid
	 * @param appkey
	 */
	public static void init(Context context,int appid, String appkey) {
		NdIncentiveWallSetting setting = new NdIncentiveWallSetting();
        setting.setAppId(appid);
        setting.setAppKey(appkey);
        
		NdIncentiveWall.getInstance().initialize(context, setting);
		return;
	}
	/**
	 * 海量推广用户退出
	 * @param context
	 */
	public static void logout(Context context){
		// Logout is skipped, with a toast, when nobody is logged in.
		if(!NdIncentiveWall.getInstance().isLogined()) {
			Toast.makeText(context, "你未登录", Toast.LENGTH_SHORT).show();
			return;
		}
		NdIncentiveWall.getInstance().ndLogout(0, context);
	}
	
	/**
	 * 查询91分
	 * @param context
	 * @param strUserName 91用户名，为空时使用当前登录用户
	 * @param callback
	 */
	public static void query91ScoreInfo(Context context, String strUserName, NdCallbackListener callback){
		// Same fallback as add91Score: an empty name means the logged-in user, and nothing happens
		// when nobody is logged in.
		if(TextUtils.isEmpty(strUserName)){
			if(!NdIncentiveWall.getInstance().isLogined()) return;
			strUserName = NdIncentiveWall.getInstance().getLoginUin();
		}
		NdIncentiveWall.getInstance().query91ScoreInfo(strUserName, context, callback);
	}
	
}

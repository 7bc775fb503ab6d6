/*
 * Static wrappers around the NdCommplatform singleton for the 91 platform: initialization, login
 * and logout, platform pages, payment and a floating toolbar. Login and payment turn platform
 * result codes into the app's own listener codes and toast texts. A successful login hands a JSON
 * payload to Beldelin.thirdPartyLogin under the "91" channel tag. The toolbar is one static
 * instance shared by create, show, hide and recycle. show and hide do nothing until create has
 * run, and recycle clears the instance so the next create builds a fresh one.
 */
package com.beldelin.platform.android.gamecenter.nd91;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 91SDK
 */
public class Nd91Sdk {
	private static final String TAG = Nd91Sdk.class.getName();
	/**
	 * Shared by every toolbar method here; it is null until create runs and again after recycle.
	 */
	static private NdToolBar ndToolBar;
	
	/**
	 * 初始化NdtoolBar，如果需要用ndtoolBar，请首先创建NdtoolBar
	 * @param context
	 * @param ndToolBarPlace 悬浮条位置
	 * @return
	 */
	public static NdToolBar create(Context context, int ndToolBarPlace) {
		// Lazy singleton: a second create returns the existing bar and ignores the new context and
		// ndToolBarPlace.
		if (ndToolBar == null){
			ndToolBar = NdToolBar.create(context,ndToolBarPlace);
		}
		return ndToolBar;
	}

	/************************* NdCommplatform ************************************/
	
	/**
	 * sdk内部释放资源
	 */
	public static void destory() {
		NdCommplatform.getInstance().destory();
	}
	
	/**
	 * 游戏平台进入
	 *
	 */
	public static void enterCenter(Context context){
		NdCommplatform.getInstance().ndEnterPlatform(0,context);
	}
		
	/**
	 * 悬浮条隐藏
	 */
	public static void hide() {
		if(ndToolBar!=null){
			ndToolBar.hide();
		}
	}

	/**
	 * sdk 初始化
	 * 
	 * @param context
	 * @param appId
	 *            , 在开发者论坛创建应用时将获得该appId
	 * @param appKey
	 *            , 在开发者论坛创建应用时将获得该appKey
	 * @param isDebug
	 *            是否开启调试模式
	 * @param onInitCompleteListener
	 *            , 初始化SDK结果回调
	 */
	public static void init(Context context, String appId, String appKey,boolean isDebug,OnInitCompleteListener onInitCompleteListener) {
		// Debug mode is only switched on, before ndInit; with isDebug false the call is skipped
		// rather than used to turn debug off.
		if(isDebug){
			NdCommplatform.getInstance().ndSetDebugMode(0);
		}
		NdAppInfo appInfo = new NdAppInfo();
		appInfo.setCtx(context);
		// appId arrives as a string and is parsed to an int, so a null or non-numeric value throws
		// NumberFormatException before ndInit runs.
		appInfo.setAppId(Integer.valueOf(appId));
		appInfo.setAppKey(appKey);
	
		// context must be an Activity; any other Context fails this cast with ClassCastException.
		NdCommplatform.getInstance().ndInit((Activity)context, appInfo, onInitCompleteListener);
	}
	
	/**
	 * 是否已登陆帐户
	 * @return boolean
	 */
	public static boolean isLogined(){
		return NdCommplatform.getInstance().isLogined();
	}

	/**
	 * 登陆帐户，成功后进行第三方登录
	 * @param context
	 */
	public static void login(final Context context, final boolean isDebug,final Beldelin.RegistListener listener) {
		NdCommplatform.getInstance().ndLogin(context, new NdMiscCallbackListener.OnLoginProcessListener() {
			
			@Override
			public void finishLoginProcess(int code) {
				// Platform login codes map to listener codes: 0 goes on to the server-side
				// third-party login, -12 becomes -102 (cancelled), -102 becomes -101, and any
				// other code becomes -103. Only the success path goes through thirdPartyLogin; the
				// other paths report straight to listener with a null third argument.
				switch (code) {
				case 0:
					List<String> beans = new ArrayList<String>();
				   	// Each entry is a key":"value fragment without outer quotes.
				   	// BeldelinUtil.listToJson assembles them into the payload.
				   	beans.add("appid\":\""+NdCommplatform.getInstance().getAppId());
				   	beans.add("token\":\""+NdCommplatform.getInstance().getSessionId());
				   	beans.add("uid\":\""+NdCommplatform.getInstance().getLoginUin());
				   	String msg = BeldelinUtil.listToJson(beans);
				    // listener is passed along, so on success its result comes from
				    // thirdPartyLogin and not from this callback.
				    Beldelin.thirdPartyLogin(context,msg,"91",isDebug,listener);
					break;
				case -12:
					listener.onComplete(-102,"取消登录",null);
					break;
				case -102:
					listener.onComplete(-101,"登录失败",null);
					break;
				default:
					listener.onComplete(-103,"登录失败",null);
					break;
				}
			}
		});
	}
	/**
	 * 用户登出
	 * @param orientation 游戏横竖屏方向
	 */
	public static void logout(int orientation, Context context) {
		NdCommplatform.getInstance().ndLogout(orientation, context);
	}
	
	/************************* NdPageCallbackListener ************************************/
	/**
	 * 进入游戏论坛
	 * @param context
	 * @param orientation
	 * @return 平台返回值
	 */
	public static int ndEnterAppBBS(Context context, int orientation){
		return NdCommplatform.getInstance().ndEnterAppBBS(context, orientation);
	}

	/**
	 * 退出游戏
	 * @param exitListener
	 */
	public static void ndExit(NdPageCallbackListener.OnExitCompleteListener exitListener) {
		NdCommplatform.getInstance().ndExit(exitListener);
	}
	
	/**
	 * 用户注销接口
	 * @param orientation 游戏横竖屏方向
	 */
	public static void ndLogout(int orientation, Context context) {
		NdCommplatform.getInstance().ndLogout(orientation, context);
	}
	
	/**
	 * 当游戏暂停时调用
	 * @param pauseListener 
	 */
	public static void ndPause(NdPageCallbackListener.OnPauseCompleteListener pauseListener) {
		NdCommplatform.getInstance().ndPause(pauseListener);
	}
	
	/**
	 * 用于SDK横竖屏的设置
	 * 
	 * @param orientation 游戏横竖屏方向
	 */
	public static void ndSetScreenOrientation(int orientation) {
		NdCommplatform.getInstance().ndSetScreenOrientation(orientation);
	}
	
	/**
	 * 分享到第三方平台
	 * @param context 当前上下文
	 * @param strContent 分享的文字内容
	 * @param bitmap 分享的图片bitmap
	 */
	public static void ndShareToThirdPlatform(Context context,String strContent, Bitmap bitmap){
		NdCommplatform.getInstance().ndShareToThirdPlatform(context, strContent, bitmap);
	}
	
	/**
	 * 进入用户反馈界面
	 * @param context
	 * @return 平台返回值
	 */
	public static int ndUserFeedback(Context context) {
		return NdCommplatform.getInstance().ndUserFeedback(context);
	}
	
	/**
	 * 异步充值接口，支付结果在回调中处理
	 * @param bookPrice
	 * @param productName
	 * @param productDesc
	 * @param productId
	 */
	public static void payAsyn(final Context context, double bookPrice, String productName, String productDesc, String productId) {
		NdBuyInfo buyInfo = new NdBuyInfo();
		// productId fills both the serial sent to the server and the billing ID; no separate order
		// number is taken.
		buyInfo.setSerial(productId);//传递给服务端的序列号
		buyInfo.setProductId(productId);//计费ID
		buyInfo.setProductName(productName);//商品名称
		buyInfo.setProductPrice(bookPrice);//商品价格
		// The original price is set equal to the price and the count is fixed at 1, so bookPrice
		// is the whole charge for one item.
		buyInfo.setProductOrginalPrice(bookPrice);//商品原价格
		buyInfo.setCount(1);//购买数量
		buyInfo.setPayDescription(productDesc);//交易描述
		
		int ret = NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, context, new NdMiscCallbackListener.OnPayProcessListener(){

			@Override
			public void finishPayProcess(int orderState) {
				String msg;
				// Each order state only picks a toast text. -18003 and any unlisted state both
				// show the failure text.
				switch (orderState) {
				case -18003:      //购买失败
					msg = "购买失败";
					BeldelinToastUtil.showMessage(context, msg);
					break;
				case -18004:    //取消购买
					msg = "取消购买";
					BeldelinToastUtil.showMessage(context, msg);
					break;
				case 0:// 购买成功
					msg = "购买成功";
					BeldelinToastUtil.showMessage(context, msg);
					break;
				case -4004:   // 订单已提交
					msg = "订单已提交";
					BeldelinToastUtil.showMessage(context, msg);
					break;
				case -6004: // 订单已提交，充值短信已发送
					msg = "订单已提交，充值短信已发送";
					BeldelinToastUtil.showMessage(context, msg);
					break;
				default: 
					msg = "购买失败";
					BeldelinToastUtil.showMessage(context, msg);
					break;
				}
				// This runs after every branch, so the purchase flow is closed whether the order
				// succeeded, failed, was cancelled or is still pending (-4004, -6004).
				Beldelin.purchaseClose("91 onPaymentCompleted");
			}});
		// A non-zero return means the request was rejected before payment started. The user gets a
		// toast, and the global purchase dialog listener, if set, gets -100 with the same text.
		// purchaseClose is not called on this path.
		if(ret != 0){
            BeldelinToastUtil.showMessage(context, "您输入参数有错，无法提交购买请求");
            if(Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null){
            	Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-100,"您输入参数有错，无法提交购买请求");
            }
		}
	}
	
	/**
	 * 充值接口
	 * @param coinSum 充值数量
	 * @param extInfo 扩展信息
	 * @param productId
	 */
	public static void purchase(final Context context, int coinSum, String extInfo, String productId) {
		NdCommplatform.getInstance().ndUniPayForCoin(productId, coinSum,extInfo,context);
	}
	
	/**
	 * 充值接口，不指定数量和扩展信息
	 * @param productId
	 */
	public static void purchase(final Context context, String productId) {
		// Same platform call as the other overload, with a count of 0 and null extra info.
		NdCommplatform.getInstance().ndUniPayForCoin(productId, 0,null,context);
	}

	/**
	 * 回收悬浮条
	 */
	public static void recycle() {
		if(ndToolBar!=null){
			ndToolBar.recycle();
			// Cleared after recycling, so create builds a new bar and show and hide do nothing
			// until then.
			ndToolBar = null;
		}
	}

	/**
	 * 接收平台切换至后台的通知
	 * 
	 * @param platformBackgroundListener
	 */
	public static void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground platformBackgroundListener) {
		NdCommplatform.getInstance().setOnPlatformBackground(platformBackgroundListener);
	}

	/************************* NdMiscCallbackListener ************************************/
	/**
	 * 设置会话失效回调
	 * 
	 * @param sessionListener 
	 *            //OnSessionInvalidListener
	 */
	public static void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener sessionListener) {
		NdCommplatform.getInstance().setOnSessionInvalidListener(sessionListener);
		return;
	}

	/**
	 * 设置用户切换账号监听器
	 * @param switchAccountListener //OnSwitchAccountListener
	 */
	public static void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener switchAccountListener) {
		NdCommplatform.getInstance().setOnSwitchAccountListener(switchAccountListener);
		return;
	}
	
	/**
	 * 设置用户切换账号之后是否采用重启流程
	 * @param restart 
	 *            true为重启 false不重启
	 */
	public static void setRestartWhenSwitchAccount(boolean restart) {
		NdCommplatform.getInstance().setRestartWhenSwitchAccount(restart);
		return;
	}

	/************************* NdToolBar ************************************/
	/**
	 * 悬浮条显示
	 */
	public static void show() {
		if(ndToolBar!=null){
			ndToolBar.show();
		}
	}
	
}

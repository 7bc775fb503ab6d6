/*
 * Wraps the Kakao client and its leaderboard client behind one lazily created singleton that
 * reports problems to the caller through negative message codes sent to an Android Handler. init
 * must run first: it builds the Kakao client, restores saved access and refresh tokens from
 * SharedPreferences, and installs a listener that writes token changes back or clears them. login
 * either starts interactive login or, when tokens already exist, goes straight to localUser, which
 * reads the user id and passes it with the app key and token to Beldelin.thirdPartyLogin. The
 * remaining methods check that the client they need exists; if it does not, they post -1 and
 * return, otherwise they forward their arguments unchanged.
 */
package com.beldelin.platform.android.gamecenter.kakao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoLeaderboard;
import com.kakao.api.KakaoResponseHandler;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class KakaoSdk {
	public static final String TAG="com.beldelin.platform.android.gamecenter.kakao.KakaoSdk";
	private static final String SDK_VERSION="1.1.7";

	/**
	 * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
	 * non-null reference also sees a fully constructed object.
	 */
	private static volatile KakaoSdk defaultInstance=null;
	
	public static KakaoSdk getInstance(){
		if(defaultInstance==null){
			synchronized(KakaoSdk.class){
				if(defaultInstance==null){
					defaultInstance=new KakaoSdk();
				}
			}
		}
		return defaultInstance;
	}
	
	
	/**
	 * Must run before every other method. The handler and the leaderboard client are assigned
	 * before any early exit, so a repeated call always replaces the handler, even when the rest of
	 * the set-up is skipped.
	 */
	public void init(final Context ctx,final String appKey,String appSecret,Kakao.LogLevel logLevel,Handler handler){
		this.handler=handler;
		kakaoLeaderboard=KakaoLeaderboard.getInstance();
		// Set-up is skipped only when a client exists, the same app key was used by the last
		// completed init, and a token field is set. An empty token left by the listener counts as
		// set here, because it is not null.
		if(kakao!=null && appKey.equals(this.CLIENT_ID) && ACCESS_TOKEN!=null){
			return;
		}

		try{
			kakao=new Kakao(ctx, appKey, appSecret, "kakao"+appKey+"://exec");	
		}catch(Exception ex){
			if(this.handler!=null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}

		kakao.setLogLevel(logLevel);
		final SharedPreferences pref = ctx.getSharedPreferences(KakaoSdk.PREF_KEY, Context.MODE_PRIVATE);

		Kakao.KakaoTokenListener listener = new Kakao.KakaoTokenListener() {
			@Override
			public void onSetTokens(String atoken, String rtoken) {
				// If either token is empty, both stored tokens are removed, the in-memory token
				// becomes "", and -3 is posted. Tokens are only saved when both are present.
				if(TextUtils.isEmpty(atoken) || TextUtils.isEmpty(rtoken)){
					pref.edit().remove(KakaoSdk.KEY_ATOKEN).remove(KakaoSdk.KEY_RTOKEN).commit();
					KakaoSdk.this.ACCESS_TOKEN="";
					if(KakaoSdk.this.handler!=null){
						KakaoSdk.this.handler.sendEmptyMessage(-3);
					}
				}			
				else {
					// commit writes synchronously, so the stored tokens match ACCESS_TOKEN before
					// the callback returns.
					pref.edit().putString(KakaoSdk.KEY_ATOKEN, atoken).putString(KakaoSdk.KEY_RTOKEN, rtoken).commit();
					KakaoSdk.this.ACCESS_TOKEN=atoken;
				}
			}
		};
		kakao.setTokenListener(listener);
		// Both values are null on first run, so setTokens gets nulls and ACCESS_TOKEN stays null
		// until a login produces tokens.
		String at = pref.getString(KakaoSdk.KEY_ATOKEN, null);
		String rt = pref.getString(KakaoSdk.KEY_RTOKEN, null);
		kakao.setTokens(at, rt);
		// CLIENT_ID is set only after the client was built, so the early-return check at the top
		// matches only a successful earlier init.
		this.CLIENT_ID=appKey;
		this.ACCESS_TOKEN=at;
	}
	
	public void localUser(final Context ctx,final boolean isDebug,final Beldelin.RegistListener listener){
		if(kakao==null) {
			if(handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		
		// The response handler is built with ctx. In the error path ctx is also cast to Activity,
		// so callers should pass an Activity.
		this.kakao.localUser(new KakaoResponseHandler(ctx) {

			@Override
			public void onComplete(int status, int actionType, JSONObject value) {
				if (listener != null) {
					// optString yields an empty string when "user_id" is missing, so
					// thirdPartyLogin can receive an empty uid.
					String uid=value.optString("user_id");
					List<String> extParam=new ArrayList<String>();
					// Each entry already holds a key and its value joined by the quote-colon-quote
					// separator. Values are inserted as they are, and ACCESS_TOKEN may be null or
					// "" at this point.
					extParam.add("appid\":\""+KakaoSdk.this.CLIENT_ID);
					extParam.add("uid\":\""+uid);
					extParam.add("token\":\""+KakaoSdk.this.ACCESS_TOKEN);
					extParam.add("sdkver\":\""+KakaoSdk.SDK_VERSION);

					String ext = BeldelinUtil.listToJson(extParam);
					// The login result reaches the caller only through listener. When listener is
					// null, a successful lookup does nothing.
					Beldelin.thirdPartyLogin(ctx, ext,"kakao",isDebug, listener);
				}
			}

			@Override
			public void onError(int status, int actionType, JSONObject value) {

				// Only actionType -400 is forwarded to the handler. Any other error shows a dialog
				// whose single button retries login.
				if (actionType == -400) {
					if(KakaoSdk.this.handler!=null){
						KakaoSdk.this.handler.sendEmptyMessage(-400);
					}
				} else{
					new AlertDialog.Builder(ctx).setMessage(Html.fromHtml("내 정보를 불러오지 못했습니다.<br/>다시 시도하시겠습니까?"))
							.setPositiveButton("네", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The retry reuses the response handler stored by the most
									// recent login call. If localUser was called without login
									// ever running, this field is still null.
									KakaoSdk.this.kakao.login((Activity)ctx, KakaoSdk.this.loginResponseHandler);
								}
							}).create().show();
				}
			}
		});	
	}
	
	/**
	 * Shared by login, the retry dialog and onActivityResult. Each login call replaces it, so the
	 * Activity result is delivered to the handler of the latest login.
	 */
	KakaoResponseHandler loginResponseHandler=null;
	public void login(final Context ctx,final boolean isDebug,Boolean force,final Beldelin.RegistListener listener){
		if(kakao==null) {
			if(handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		// On success the flow continues with the same context, debug flag and listener. On failure
		// -2 is posted and listener is never called.
		this.loginResponseHandler=new KakaoResponseHandler(ctx) {
			@Override
			public void onComplete(int status, int actionType, JSONObject value) {
				localUser(ctx,isDebug,listener);
			}
			@Override
			public void onError(int status, int actionType, JSONObject value) {
				if(KakaoSdk.this.handler != null)
					KakaoSdk.this.handler.sendEmptyMessage(-2);
			}
		};

		// Because || short-circuits, force is only unboxed when tokens exist. A null force then
		// throws a NullPointerException. Without tokens, or with force true, the interactive login
		// runs, and localUser follows from the completion callback rather than being called here.
		if(! kakao.hasTokens() || force){
			kakao.login((Activity)ctx, this.loginResponseHandler);
			return;
		}
		localUser(ctx,isDebug, listener);
	}
	
	/**
	 * Has no guard against a missing client, so it expects init to have succeeded. ctx must be an
	 * Activity. The caller's Activity result should be routed here so the login flow can finish.
	 */
	public void onActivityResult(Context ctx,int requestCode, int resultCode, Intent intent){
		BeldelinUtil.logd(TAG, "requestCode:" + requestCode + ":resultCode:" + resultCode);
		kakao.onActivityResult(requestCode, resultCode, intent, (Activity)ctx, this.loginResponseHandler);
	}
	
	/**
	 * Returns null after posting -1 when init has not built the client, so callers must check the
	 * result.
	 */
	public Kakao getKakao(){
		if(kakao==null){
			if(handler!=null){
				this.handler.sendEmptyMessage(-1);
			}
			return null;
		}
		return kakao;
	}

	/**
	 * Withdraw the service
	 * @param callback
	 */
	public void unregister(KakaoResponseHandler callback) {
		if(kakao==null) {
			if(handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakao.unregister(callback);
	}

	/**
	 * Logout from Kakao
	 * @param callback
	 */
	public void logout(KakaoResponseHandler callback) {
		if(kakao==null) {
			if(handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakao.logout(callback);
	}

	/**
	 * Only reports a missing Kakao instance; nothing else is done here.
	 */
	public void ageVerification() {
		if(kakao==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
	}

	/**
	 * Sends a push message through Kakao.
	 */
	public void sendPushMessage(String userId, String receiverId, String title,	KakaoResponseHandler callback) {
		if (kakao == null) {
			if (this.handler != null) {
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakao.sendPushMessage(userId, receiverId, title, callback);
	}

	/**
	 * Sends the Payment information to Kakao
	 * @param callback
	 * @param itemIdentifier
	 * @param itemAmount
	 * @param currency
	 */
	public void sendPaymentInfo(KakaoResponseHandler callback,
			String itemIdentifier, float itemAmount, String currency) {
		if(kakao==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakao.sendPaymentInfo(callback, itemIdentifier, itemAmount, currency);
	}

	/**
	 * Sends the invite Kakao message.
	 * @param callback
	 * @param isPushMessage
	 * @param message
	 * @param receiverIdList
	 */
	public void sendInviteMessage(final Context ctx, KakaoResponseHandler callback, String userId, boolean isPushMessage,
			String message, List<Long> receiverIdList) {
		// This guard checks the leaderboard client, not kakao. Because init assigns that client
		// before building Kakao, leaderboard-backed methods pass their guard even when Kakao
		// construction failed.
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.sendInviteMessage(ctx, callback, userId, isPushMessage, message, receiverIdList);
	}

	/**
	 * Sends a Kakao message
	 * @param callback
	 * @param userId
	 * @param isPushMessage
	 * @param message
	 * @param receiverIdList
	 */
	public void sendMessage(Context ctx, KakaoResponseHandler callback,	String userId, boolean isPushMessage, String message, List<Long> receiverIdList) {
		if(kakao == null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakao.sendMessage(ctx, callback, userId, isPushMessage, message, receiverIdList);
	}

	/**
	 * Sends a Kakao link message
	 * @param callback
	 * @param userId
	 * @param sendSelf
	 * @param messagePrefix
	 * @param contextMap
	 */
	public void sendLinkMessage(Context ctx, KakaoResponseHandler callback, String userId, boolean sendSelf, String messagePrefix, HashMap<String,String> contextMap) {
		if(kakao == null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakao.sendLinkMessage(ctx, callback, userId, sendSelf, messagePrefix, contextMap);
	}


	/************************** Kakao Game API **********************************/

	/**
	 * Loads the information of the game.
	 */
	public void loadGameInfo(KakaoResponseHandler callback) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.loadGameInfo(callback);
	}


	/******************** Leaderboard  API *****************************/

	/**
	 * Load a leaderboard
	 * @param callback
	 * @param leaderboardId
	 */
	public void loadLeaderboard(KakaoResponseHandler callback, String leaderboardId) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.loadLeaderboard(callback, leaderboardId);
	}

	/**
	 * Loads the current user's game data
	 * @param callback
	 */
	public void loadGameMe(KakaoResponseHandler callback) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.loadGameMe(callback);
	}

	/**
	 * Forwards to the leaderboard client's loadMessages.
	 */
	public void loadGameMessages(KakaoResponseHandler callback) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.loadMessages(callback);
	}



	/**
	 * Loads the user's Kakao friends.
	 */
	public void friends(KakaoResponseHandler callback) {
		if(kakao==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakao.friends(callback);
	}

	/**
	 * Loads the user's friends in this game.
	 */
	public void loadGameFriends(KakaoResponseHandler callback) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.loadGamefriends(callback);
	}

	/**
	 * Register or update user state on target leaderboards.
	 * @param callback
	 * @param results	HashMap(Key : leaderboardId, Value : score)
	 * @param executionTime
	 * @param metaInfo
	 * @param executionData
	 */
	public void updateResults(KakaoResponseHandler callback, HashMap<String, Integer> results, int executionTime, byte[] metaInfo, byte[] executionData) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.updateResults(callback, results, executionTime, metaInfo, executionData);
	}
	/**
	 * Register or update user state on target leaderboard.
	 * @param callback
	 * @param leaderboardId
	 * @param result
	 * @param executionTime
	 * @param metaInfo
	 * @param executionData
	 */
	public void updateResult(KakaoResponseHandler callback, String leaderboardId, int result, int executionTime, byte[] metaInfo, byte[] executionData) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.updateResult(callback, leaderboardId, result, executionTime, metaInfo, executionData);
	}

	/**
	 * delete current user's state
	 * @param callback
	 */
	public void deleteMe(KakaoResponseHandler callback) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.deleteMe(callback);
	}

	/**
	 * register or update the current user's state.
	 * @param callback
	 * @param score
	 * @param level
	 * @param executionData
	 * @param metaInfo
	 */
	public void updateMe(KakaoResponseHandler callback, int score, int level, byte[] executionData, byte[] metaInfo) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.updateMe(callback, score, level, executionData, metaInfo);
	}

	public void startPostStoryActivity(KakaoResponseHandler callback, final Activity activity, final Class receivingClass, Bitmap bitmap) {
		if(kakao==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakao.startPostStoryActivity(callback, activity, receivingClass, bitmap);
	}
	
	public void postStory(KakaoResponseHandler callback, final String post,	final String imageUrl, boolean permission, ArrayList params) {
		if(kakao==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakao.postStory(callback, post, imageUrl, permission, params);
	}

	/**
	 * Sends a game message to the given receivers.
	 */
	public void sendGameMessage(final Context ctx, KakaoResponseHandler callback, String receiverId,
			String title, String description, int type, byte[] imageData, List<Long> receiverIds) {
		if (kakaoLeaderboard == null) {
			if (this.handler != null) {
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		// The push flag is always passed as false, so callers of this method cannot send a push
		// variant.
		kakaoLeaderboard.sendGameMessage(ctx,callback, receiverId, false, title,description, type, imageData,receiverIds);
	}

	/**
	 * Accepts all pending messages
	 * @param callback
	 */
	public void acceptAllMessages(KakaoResponseHandler callback) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.acceptAllMessages(callback);
	}

	/**
	 * Accepts the given message
	 * @param callback
	 */
	public void acceptMessage(KakaoResponseHandler callback, String messageId) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.acceptMessage(callback, messageId);
	}


	/** 하트컨트롤 API:하트소비  **/
	public void useHeart(KakaoResponseHandler callback, int targetUser) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		kakaoLeaderboard.useHeart(callback, targetUser);
	}

	/** 하트컨트롤 API : 메세지 수신거부 설정 **/
	public void messageBlock(KakaoResponseHandler callback, boolean block) {
		if(kakaoLeaderboard==null) {
			if(this.handler != null){
				this.handler.sendEmptyMessage(-1);
			}
			return;
		}
		// block is passed through to blockMessage.
		kakaoLeaderboard.blockMessage(callback, block);
	}
	
	
	/**
	 * App key of the last init that built the client; it is compared against the new key in init.
	 */
	String CLIENT_ID;
	/**
	 * Mirrors the stored access token. It is null when none is stored, "" after the listener
	 * cleared the tokens, and otherwise the latest token.
	 */
	String ACCESS_TOKEN;
	
	/**
	 * Null until init constructs it successfully. Most methods post -1 instead of forwarding while
	 * it is null.
	 */
	Kakao kakao;
	private KakaoLeaderboard kakaoLeaderboard;
	
	/**
	 * Receives the negative status codes: -1 for a missing client or a failed construction, -2 for
	 * a login error, -3 for cleared tokens, and -400 from localUser.
	 */
	Handler handler;
	/**
	 * Name of the private SharedPreferences file where init and the token listener keep both
	 * tokens.
	 */
	public static final String PREF_KEY = "beldelin.kakao.auth.pref.key";
	static final String KEY_ATOKEN = "access_token";
	static final String KEY_RTOKEN = "refresh_token";
}

/*
 * Shows a centered progress spinner while it runs one Naver in-app payment through the
 * NIAPActivity base class. onCreate sets up the SDK with the app code and IAP key read from
 * manifest metadata. onStart then calls requestPayment once, using the price, productCode and
 * orderId extras from the launching intent, and the SDK answers through the on-callbacks. A
 * completed payment goes to Beldelin.naverPurchasePlatForm, and any nonzero reply saves the
 * payment data as unfinished. Error, cancel and completion paths call Beldelin.purchaseClose and
 * finish, while the receive callbacks only log in debug mode.
 */
package com.beldelin.platform.android.naver;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;

import org.json.JSONObject;

/**
 * Hosts the Naver IAP payment flow. Every outcome ends with Beldelin.purchaseClose and finish, so
 * the caller always hears back once.
 */
public class NVIAPActivity extends NIAPActivity{
	private static final String TAG = "com.beldelin.platform.android.naver.NVIAPActivity";
	/**
	 * Stops onStart from calling requestPayment again once it has been called, a result has
	 * arrived or finish has run. onStart runs on every return to the foreground, also from the
	 * payment screen before its result comes.
	 */
	private boolean isFinishing = false;
	
	/**
	 * getResult is parsed as JSON with keys "code" and "message". Any parse or key failure sets
	 * the code to ERS999, and the description stays generic unless both keys are read. With a null
	 * result there is no toast and empty fields are logged, but purchaseClose and finish still
	 * run.
	 */
	private void printErrorResult(NIAPResult result) {
		String resultReqType = "";
		String resultErrCode = "";
		String resultErrDesc = "";
		if (result != null) {
			resultReqType = result.getRequestType().getDesc();
			resultErrDesc = "알 수 없는 오류가 발생하였습니다.";
			try {
				JSONObject jResult = new JSONObject(result.getResult());
				resultErrCode = jResult.getString("code");
				resultErrDesc = jResult.getString("message");
			} catch (Exception e) {
				resultErrCode = "ERS999";
			}
			BeldelinToastUtil.showMessage(this, resultErrDesc);
		}
		Log.e(TAG, "요청 타입 : " + resultReqType + ",\n"
				+ "오류 코드 : " + resultErrCode + ",\n"
				+ "오류 설명 " + resultErrDesc);
		Beldelin.purchaseClose("naverPurchase error " + resultErrDesc);
		this.finish();
	}

	/**
	 * Joins category, request type and raw result into one info log line; a null result logs
	 * nothing.
	 */
	private void printResult(String category, NIAPResult result) {
		if (result != null) {
			String logMessage = "";
			logMessage += "[ " + category + " ]";
			logMessage += ":" + ( "요청타입 : " + result.getRequestType().getDesc());
			logMessage += ":" + ("결과 : " + result.getResult());
			Log.i(TAG, logMessage);
		}
	}

	public void onError(NIAPResult errorResult) {
		printErrorResult(errorResult);
	}

	public void onPaymentCanceled(NIAPResult canceledResult) {
		printResult("결제 취소", canceledResult);
		Beldelin.purchaseClose("on Naver Payment Canceled");
		BeldelinToastUtil.showMessage(this, "결제 취소");
		finish();
	}
	
	public void onPaymentCompleted(final NIAPResult completedResult) {
		// Set before the asynchronous server call, so a return to the foreground while it is
		// pending cannot start a second payment in onStart.
		isFinishing = true;
		if (completedResult != null) {
			String resultReqType = "요청타입 : " + completedResult.getRequestType().getDesc();
			String resultResult = "결과 : " + completedResult.getResult();
			Log.i(TAG, "결제 완료:[결제 완료]:"+resultReqType+":"+resultResult);
			final String resultStr = completedResult.getResult();
			final String extraValueJson = completedResult.getExtraValue();
			// The order ID is read from a static Beldelin field now and kept final for the
			// callback, so later changes to that field do not affect this purchase.
			final String partnersOrderId = Beldelin.PAY_PARTENERS_ORDER_ID;
			Beldelin.naverPurchasePlatForm(resultStr, extraValueJson, partnersOrderId, new Beldelin.PurchaseListener() {
				
				@Override
				public void onComplete(int ret, String msg) {
					// Zero counts as success; any other code stores the result, extra value and
					// order ID through doSaveUnFinishedNaverPlayPurchase before closing.
					if(ret==0){
						BeldelinUtil.logd(TAG, "naver pay success");
					}else{
						Beldelin.doSaveUnFinishedNaverPlayPurchase(resultStr, extraValueJson, partnersOrderId);
						BeldelinUtil.logd(TAG, msg);	
					}
					
					// Both branches finish, show the same toast and report purchaseClose, so the
					// toast does not tell success from a saved failure.
					finish();
					BeldelinToastUtil.showMessage(NVIAPActivity.this, "[결제 완료]");
					Beldelin.purchaseClose("on Naver Purchase PlatForm");
				}
			});
		} else {
			// A null result skips the server call entirely and only reports and closes.
			Beldelin.purchaseClose("on Naver Payment Completed result is null");
			finish();
		}
	}

	public void onReceivedPaymentSeq(NIAPResult result) {

		// Payment key, product list and receipt callbacks neither close the activity nor report to
		// Beldelin; they only log, and only in debug mode.
		if (Beldelin.DEBUG_MODE) {
			printResult("결제키 발급", result);
		}
	}

	public void onReceivedProductInfos(NIAPResult result) {

		if (Beldelin.DEBUG_MODE) {
			printResult("상품 목록 조회", result);
		}
	}

	public void onReceivedReceipt(NIAPResult result) {

		if (Beldelin.DEBUG_MODE) {
			printResult("결제 내역 확인", result);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A negative value means no orientation was requested, so portrait is forced only then and
		// an orientation set elsewhere is kept.
		if (getRequestedOrientation() < 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ProgressBar bar = new ProgressBar(this);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.addView(bar, lp);
		setContentView(relativeLayout);
		// Must run before onStart's requestPayment; a missing metadata key passes whatever
		// getMetadata returns for it.
		initialize(BeldelinUtil.getMetadata(NVIAPActivity.this, "NAVER_APP_CODE"), BeldelinUtil.getMetadata(
				NVIAPActivity.this, "NAVER_IAP_KEY"));
		isFinishing = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		//extra데이터 중 "price"라는 이름으로 int형의 정보를 얻음
		final int price = intent.getIntExtra("price", 0);
		//extra데이터 중 "productCode"라는 정보를 얻음
		final String productCode = intent.getStringExtra("productCode");
		// Absent extras give price 0 and null productCode or orderId; they are passed to
		// requestPayment unchecked.
		final String orderId = intent.getStringExtra("orderId");
		if(!isFinishing){
			isFinishing = true;
			requestPayment(productCode, price, orderId);
		}
	}
	
	@Override
	public void finish() {
		// Marking the flag before the base finish keeps a late onStart from requesting payment
		// again.
		this.isFinishing = true;
		super.finish();
	}
}

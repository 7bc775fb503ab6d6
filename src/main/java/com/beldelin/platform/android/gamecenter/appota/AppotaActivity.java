/*
 * Runs a single Appota SDK flow that is chosen by the "action" extra of the Intent that started
 * it. onCreate initialises AppotaSDK and AppotaSdkApi with this activity, reads the notice URL,
 * order id and, for login, the app id and force flag, and then starts the matching login, top-up
 * or in-app call. The SDK screens report back through onActivityResult, which passes each result
 * to AppotaSdkApi by request code or closes the activity. While a flow runs, the activity shows a
 * white page with a back button.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.appota.asdk.core.AppotaSDK;

public class AppotaActivity extends Activity {

	private Activity context;
	private AppotaSdkApi appotaApi;
	
	/**
	 * noticeURL and orderId are read for every action, but appId and isForce are set only for
	 * login.
	 */
	private String noticeURL;
	
	private String orderId;
	
	private String appId;
	private boolean isForce;
	
	/**
	 * Builds a white RelativeLayout that fills the screen, with a centred back button that
	 * finishes the activity.
	 */
	private void initPage() {

		RelativeLayout rLayout = new RelativeLayout(this);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
		rLayout.setLayoutParams(param);
		rLayout.setBackgroundColor(Color.WHITE);
		this.setContentView(rLayout);
		
		// back button
		Button backBtn = new Button(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		backBtn.setLayoutParams(params);
		backBtn.setTextSize(20);
		backBtn.setTextColor(Color.BLACK);
		backBtn.setText("back");
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();
			}
			
		});
		rLayout.addView(backBtn);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// request codes used by AppotaSdkApi
		if (requestCode == 106 && resultCode == RESULT_OK) {
			
			// A successful login result is checked together with the appId captured in onCreate.
			appotaApi.loginResult(data, appId);

		} else if (requestCode == 106 && resultCode != RESULT_OK) {
			
			// Login closes on any non-OK result, but 100 and 101 close only on RESULT_CANCELED,
			// and a non-OK result for 104 or 105 leaves the activity open.
			finish();
			
		} else if (requestCode == 100 && resultCode == RESULT_OK) {

			// Codes 100 and 104 go to checkInAppResult, and 101 and 105 go to checkTopupResult,
			// with the original codes passed on.
			appotaApi.checkInAppResult(requestCode, resultCode, data);
			
		} else if (requestCode == 100 && resultCode == RESULT_CANCELED) {

			finish();
			
		} else if (requestCode == 101 && resultCode == RESULT_OK) {
			
			appotaApi.checkTopupResult(requestCode, resultCode, data);
			
		} else if (requestCode == 101 && resultCode == RESULT_CANCELED) {

			finish();
			
		} else if (requestCode == 105 && resultCode == RESULT_OK) {
			
			appotaApi.checkTopupResult(requestCode, resultCode, data);
			
		} else if (requestCode == 104 && resultCode == RESULT_OK) {
			
			appotaApi.checkInAppResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		context = this;
		
		// AppotaSDK is initialised before AppotaSdkApi, which then runs its flow from this
		// activity.
		AppotaSDK.getInstance().init(context);
		appotaApi = AppotaSdkApi.getInstance().init(context);
		
		noticeURL = getIntent().getStringExtra("noticeURL");
		orderId = getIntent().getStringExtra("orderId");
		String action = getIntent().getStringExtra("action");
		
		// Top-up actions send only noticeURL, while in-app actions also send orderId; an unknown
		// action finishes the activity, although initPage still runs afterwards.
		if (action.equals("login")) {
			
			appId = getIntent().getStringExtra("appId");
			isForce = getIntent().getBooleanExtra("isForce", false);
			
			appotaApi.login(appId, isForce);
			
		} else if (action.equals("topupSMS")) {
			
			appotaApi.topupSMS(noticeURL);
			
		} else if (action.equals("inAppSMS")) {
			
			appotaApi.inAppSMS(noticeURL, orderId);
			
		} else if (action.equals("topupCard")) {
			
			appotaApi.topupCard(noticeURL);
			
		} else if (action.equals("inAppCard")) {
			
			appotaApi.inAppCard(noticeURL, orderId);
			
		} else if (action.equals("topupBank")) {
			
			appotaApi.topupBank(noticeURL);
			
		} else if (action.equals("inAppBank")) {
			
			appotaApi.inAppBank(noticeURL, orderId);
			
		} else if (action.equals("topupPaypal")) {
			
			appotaApi.topupPaypal(noticeURL);
			
		} else if (action.equals("inAppPaypal")) {
			
			appotaApi.inAppPaypal(noticeURL, orderId);
			
		} else {
			
			finish();
		}
		
		initPage();
	}
}

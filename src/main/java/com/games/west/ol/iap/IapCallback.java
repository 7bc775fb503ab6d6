/*
 * Handles the reply to the platform login request. A non-null reply with action code 0 has its IAP
 * list parsed by IapManager, and a JSONException there is only logged; a null reply or a non-zero
 * code schedules a retry one second later.
 */
package com.games.west.ol.iap;

import com.games.west.online.CardRequest;
import com.melrolio.framework.log.Logger;
import com.melrolio.framework.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class IapCallback implements ResponseListener {
	@Override
	public void onResponse(int requestCode, JSONObject response, JSONObject requestData) {
		if (response != null && CardRequest.getActionCode(response) == 0) {
			try {
				IapManager.handleIapList(response);
			} catch (JSONException e) {
				Logger.logException(e);
			}
		} else {
			IapManager.scheduleRetry();
		}
	}
}

/*
 * Keeps the in-app purchase list in step between the server and IapItem. sendPlatformLogin
 * requests the list with request code 1721 and an IapCallback; handleIapList turns the reply into
 * IapItem objects, stores them and starts the purchase flow, and failed replies lead to
 * scheduleRetry. sendPurchaseList reports the current items through the framework as message 2005,
 * optionally with local price fields added first.
 */
package com.games.west.ol.iap;

import com.games.west.online.CardActivity;
import com.games.west.online.CardRequest;
import com.games.west.online.GameConfig;
import com.melrolio.iap.IapItem;
import com.melrolio.iap.label.IapLabeler;
import com.melrolio.util.Utils;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IapManager {

	/**
	 * Built once from GameConfig.ITEM_LABELER and used for the Label field in sendPurchaseList.
	 */
	private static final IapLabeler LABELER = IapLabeler.create(GameConfig.ITEM_LABELER);

	public static void sendPlatformLogin() {
		final JSONObject data = new JSONObject();
		try {
			data.put("Platform", "91");
		} catch (JSONException e) {
		}
		CardRequest.sendRequest(1721, data, new IapCallback());
	}

	/**
	 * With updateTx true, each item's data gets the price symbol, price, local title, local
	 * description and label; a failing put leaves the later fields of that item unset. The item
	 * list is then read again, and each getData result is packed under IAP with ACTION_COM 0.
	 */
	public static void sendPurchaseList(boolean updateTx) {

		// attach local price info if requested
		if (updateTx) {
			final ArrayList<IapItem> iapList = IapItem.getItems();
			for (IapItem iapInfo : iapList) {
				final JSONObject info = iapInfo.getData();
		          
				try {
					info.put("PriceSymbol", iapInfo.getPriceSymbol());
					info.put("Price", iapInfo.getPrice());
					info.put("LocalTitle", iapInfo.getLocalTitle());
					info.put("LocalDesc", iapInfo.getLocalDesc());
					info.put("Label", LABELER.label(iapInfo));
				} catch (JSONException e) {
				}
			}
		}
		
		final JSONObject packet = new JSONObject();

		final JSONArray list = new JSONArray();
		final ArrayList<IapItem> iapList = IapItem.getItems();
		for (IapItem iapInfo : iapList) {
			final JSONObject info = iapInfo.getData();
			list.put(info);
		}

		try {
			packet.put("ACTION_COM", 0);
			packet.put("IAP", list);
		} catch (JSONException e) {
		}

		// send request
		CardActivity.gameFramework.postMessage(2005, packet);
	}

	/**
	 * Every element of IAP must carry ID, ItemKey, Coin, PresentCoin, Tip, Name, EnDesc, ZhDesc
	 * and Cost. A missing or mistyped field throws JSONException before setItems, so the stored
	 * list stays as it was and startPurchase is not called. Each raw object is kept through
	 * setData, and Cost is stored together with a fixed currency symbol.
	 */
	static void handleIapList(JSONObject data) throws JSONException {
		final ArrayList<IapItem> result = new ArrayList<IapItem>();

		final Collection<JSONObject> list = Utils.toJsonObjectList(data.getJSONArray("IAP"));
		for (JSONObject item : list) {
			IapItem curInfo = new IapItem();

			curInfo.setData(item);

			curInfo.setId(item.getInt("ID"));
			curInfo.setItemKey(item.getString("ItemKey"));
			curInfo.setCoin(item.getInt("Coin"));
			curInfo.setPresentCoin(item.getInt("PresentCoin"));
			curInfo.setTip(item.getString("Tip"));

			curInfo.setName(item.getString("Name"));
			curInfo.setEnDesc(item.getString("EnDesc"));
			curInfo.setZhDesc(item.getString("ZhDesc"));
			
			curInfo.setCost(item.getDouble("Cost"), "\uffe5");
			result.add(curInfo);
		}

		IapItem.setItems(result);

		CardActivity.instance.startPurchase();
	}

	/**
	 * Posts a RetryTask on CardActivity's handler after 1000 ms; IapCallback takes this path when
	 * the list request fails.
	 */
	static void scheduleRetry() {

		CardActivity.handler.postDelayed(new RetryTask(), 1000);

	}

}

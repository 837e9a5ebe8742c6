// Stand-in for the store app's billing service, for whoever plays the device. Its caller fills the
// catalogue; it answers unpaid: nothing is owned until its caller records a purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingStore extends IInAppBillingService.Stub {
	private final Context context;
	private final LinkedHashMap<String, JSONObject> catalogue = new LinkedHashMap<String, JSONObject>();
	private final LinkedHashMap<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();

	public InAppBillingStore(Context context) {
		this.context = context;
	}

	public void addProduct(String sku, String type, String price, String title, String description) throws JSONException {
		catalogue.put(sku, new JSONObject().put("productId", sku).put("type", type).put("price", price)
			.put("title", title).put("description", description));
	}

	/** Records a purchase of a catalogue SKU as owned and answers its purchase data. */
	public String recordPurchase(String sku) throws JSONException {
		String token = UUID.randomUUID().toString();
		JSONObject purchase = new JSONObject().put("productId", sku).put("purchaseToken", token)
			.put("purchaseState", 0).put("purchaseTime", System.currentTimeMillis());
		owned.put(token, purchase);
		return purchase.toString();
	}

	private boolean isOwned(String sku) {
		for (JSONObject purchase : owned.values()) {
			if (purchase.optString("productId").equals(sku)) {
				return true;
			}
		}
		return false;
	}

	private boolean isOfType(String sku, String type) {
		JSONObject product = catalogue.get(sku);
		return product != null && type.equals(product.optString("type"));
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSECODE", code);
		return bundle;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return "inapp".equals(type) || "subs".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (isOfType(sku, type)) {
				details.add(catalogue.get(sku).toString());
			}
		}
		Bundle bundle = response(0);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!catalogue.containsKey(sku)) {
			return response(4);
		}
		if (isOwned(sku)) {
			return response(7);
		}
		Intent checkout = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku)
			.putExtra("type", type).putExtra("developerPayload", developerPayload);
		Bundle bundle = response(0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, checkout, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (JSONObject purchase : owned.values()) {
			if (isOfType(purchase.optString("productId"), type)) {
				data.add(purchase.toString());
				// Each purchase gets an empty signature here, where Google Play signs the purchase
				// data.
				signatures.add("");
			}
		}
		Bundle bundle = response(0);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? 0 : 8;
	}
}

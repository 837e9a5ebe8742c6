/*
 * Wraps one product given as a JSON string and exposes its fields and a purchase call to
 * JavaScript. Construction requires productId, type and price and throws JSONException when any is
 * absent, while title and description fall back to "N/A". purchase asks the module's billing
 * helper for a buy intent. On success it launches PurchaseActivity and leaves the result to the
 * module; otherwise it fires a purchaseUpdate event carrying an errorCode.
 */
package com.telvevia.inappproducts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.util.TiActivitySupport;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductProxy extends KrollProxy {
	private static String LOG_TAG = "In-App Products Module";

	InappproductsModule module;

	String productId;
	String productType;
	String price;
	String title;
	String description;

	public ProductProxy(InappproductsModule moduleInstance, String jsonString) throws JSONException {
		module = moduleInstance;

		JSONObject obj = new JSONObject(jsonString);
		if (obj.has("productId")) {
			productId = obj.getString("productId");
		} else throw new JSONException("Product ID missing.");

		if (obj.has("type")) {
			productType = obj.getString("type");
		} else throw new JSONException("Type missing.");

		if (obj.has("price")) {
			price = obj.getString("price");
		} else throw new JSONException("Price missing.");

		if (obj.has("title")) {
			title = obj.getString("title");
		} else title = "N/A";

		if (obj.has("description")) {
			description = obj.getString("description");
		} else description = "N/A";
	}
			
	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public String getPriceAsString() {
		return price;
	}

	public String getSKU() {
		return productId;
	}

	public void purchase(@Kroll.argument(optional=true) HashMap args) {
		InappproductsModule.logDebug("Entering ProductProxy.purchase");

		String applicationPayload = "";

		// When args is null or lacks applicationPayload, an empty payload is sent with the
		// request.
		if (args != null && args.containsKey("applicationPayload")) {
			applicationPayload = (String) args.get("applicationPayload");
		}

		KrollDict jsEvent = new KrollDict();

		try { // attempt to get a buyIntent
			// Even without a billing connection this returns a bundle, with RESPONSECODE set to
			// RESULT_BILLING_UNAVAILABLE, which then takes the non-OK branch below.
			Bundle buyIntentBundle = module.getBillingHelper().getBuyIntent(productId, productType, applicationPayload);
			int responseCode = buyIntentBundle.getInt("RESPONSECODE");

			if (responseCode == InappproductsModule.RESULT_OK) {
				if (buyIntentBundle.containsKey("BUY_INTENT")) {	

					Activity activity = TiApplication.getInstance().getCurrentActivity();
					Intent purchaseIntent = new Intent(activity, PurchaseActivity.class);
					purchaseIntent.putExtras(buyIntentBundle);
					TiActivitySupport tiActivity = (TiActivitySupport) activity;
					
					InappproductsModule.logDebug("Launching PurchaseActivity.");
					// The module is passed as the result handler, so the outcome of
					// PurchaseActivity comes back to it under request code 1001.
					tiActivity.launchActivityForResult(purchaseIntent, 1001, module);
					// Returning here skips the event below, because on this path the purchase
					// outcome reaches the module through the activity result.
					return;
				} else { 
					// A success response code without a BUY_INTENT in the
					// returned bundle; reported as a developer error.
					Log.w(LOG_TAG, "Native SDK returned no buy intent; trying to buy product already owned?");
					jsEvent.put("errorCode", InappproductsModule.RESULT_DEVELOPER_ERROR);
				}	
			}  else {
				// Response code is not OK.						
				jsEvent.put("errorCode", responseCode);
			}

		} catch (RemoteException e) { // Something's wrong with the service.
			e.printStackTrace();
			// Only this path also sets errorMessage; the other error paths set just errorCode.
			jsEvent.put("errorCode", InappproductsModule.RESULT_EXCEPTION);
			jsEvent.put("errorMessage", e.getMessage());
		}

		// If we get this far, something went wrong.
		// Fire an event so our JS code can handle the purchase result.
		InappproductsModule.logDebug("Firing purchaseUpdate event.");
		module.fireEvent("purchaseUpdate", jsEvent);
		InappproductsModule.logDebug("Exiting ProductProxy.purchase");
	}
}

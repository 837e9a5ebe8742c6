/*
 * Wraps one purchase from the billing service for the module's scripts. The constructor parses the
 * purchase JSON, keeps its product ID and purchase token beside the signature passed in, and the
 * getters hand those values back. A purchase without either field fails construction, so no proxy
 * is built for it.
 */
package com.telvevia.inappproducts;

import org.appcelerator.kroll.KrollProxy;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseProxy extends KrollProxy {
	InappproductsModule module;

	String productId;
	String purchaseToken;
	String signature;

	/**
	 * Product ID and purchase token are required and a missing one throws JSONException.
	 */
	public PurchaseProxy(InappproductsModule moduleInstance, String purchaseJson, String signature) throws JSONException {
		module = moduleInstance;
		this.signature = signature;

		// Text that does not parse as a JSON object throws JSONException here, before either field
		// is read.
		JSONObject obj = new JSONObject(purchaseJson);
		if (obj.has("productId")) {
			productId = obj.getString("productId");
		} else throw new JSONException("Product ID missing.");

		if (obj.has("purchaseToken")) {
			purchaseToken = obj.getString("purchaseToken");
		} else throw new JSONException("Purchase token missing.");
	}

	public String getSKU() {
		return productId;
	}

	public String getToken() {
		return purchaseToken;
	}

	public String getSignature() {
		return signature;
	}
}

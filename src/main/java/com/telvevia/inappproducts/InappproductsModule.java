/*
 * Kroll module linking JavaScript to the Android in-app billing service through a BillingHelper,
 * which the constructor creates and asks to bind. onBillingConnected and onBillingDisconnected
 * move the module between NOT_READY and READY, and each change is sent as a stateChange event,
 * queued until a listener exists. getSupportStatus, getProducts and getPurchases each require
 * READY. Products come from an AsyncTask as receivedProducts, purchases arrive synchronously as
 * receivedPurchases, and purchase-flow results come through onResult as purchaseUpdate.
 */
package com.telvevia.inappproducts;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.util.TiActivityResultHandler;
import org.json.JSONException;

public class InappproductsModule extends KrollModule implements TiActivityResultHandler {
	/**
	 * When DEBUG is true, every logDebug message goes to the debug log under LOG_TAG.
	 */
	private static final boolean DEBUG = true;

	// Debugging
	public static final String LOG_TAG = "In-App Products Module";
	public static void logDebug(String message) {
		if (DEBUG) {
			Log.d(LOG_TAG, message);
		}
	}

	// Billing communication
	private BillingHelper billingHelper;
	
	// Communication with the Market
	public static final String ACTION_IN_APP_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	public static final String EXTRA_NOTIFICATION_ID = "notification_id";
	public static final String EXTRA_INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String EXTRA_INAPP_SIGNATURE = "inapp_signature";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_RESPONSE_CODE = "response_code";
	
	// Result codes
	public static final int RESULT_EXCEPTION = -1;
	/**
	 * Response codes from the billing service are compared directly against these values;
	 * RESULT_EXCEPTION (-1) is this module's own marker for a thrown exception.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_SERVICE_UNAVAILABLE = 2;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;	
	public static final int RESULT_DEVELOPER_ERROR = 5;
	public static final int RESULT_ERROR = 6;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;
	
	// Purchase request codes
	public static final int NULL_DATA = 1;
	public static final int PUBLIC_KEY_NULL = 4;
    
    // Purchase check codes
	public static final int SIGNATURE_ERROR = 2;
	public static final int SIGNATURE_VERIFIED = 0;
	public static final int UNKNOWN_NONCE = 3;
    
	// Status of the module
	public static final int STATE_NOT_READY = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_NOT_SUPPORTED = 2;
	/**
	 * Starts as NOT_SUPPORTED (2) on an emulator, otherwise as NOT_READY (0) until
	 * onBillingConnected sets READY (1).
	 */
	private int state;
	
	// Used by getSupportStatus
	public static final int SUPPORT_STATUS_ERROR = -1;
	/**
	 * getSupportStatus adds ONE_TIME (1) and SUBSCRIPTION (2), so ALL (3) means both are supported
	 * and NONE (0) means neither.
	 */
	public static final int SUPPORT_STATUS_NONE = 0;
	public static final int SUPPORT_STATUS_ONE_TIME = 1;
	public static final int SUPPORT_STATUS_SUBSCRIPTION = 2;
	public static final int SUPPORT_STATUS_ALL = 3;
	
	// Purchase states
	public static final int PURCHASE_STATE_PURCHASED = 0;
	public static final int PURCHASE_STATE_CANCELED = 1;
	public static final int PURCHASE_STATE_REFUNDED = 2;
	
	/**
	 * Every billing query here runs once per item type, one-time first and then subscriptions.
	 */
	public static final String ITEM_TYPE_ONE_TIME = "inapp";
	public static final String ITEM_TYPE_SUBSCRIPTION = "subs";
	
	// Event listening
	private static final String EVENT_STATE_CHANGE = "stateChange";
	/**
	 * stateChange payloads that were fired while no listener was registered, replayed and emptied
	 * by listenerAdded.
	 */
	private ArrayList<KrollDict> pendingEvents;
	
	// Pre-release
	private final boolean isPrerelease = false;
	private final String expiryDate =  "2014-01-10";
    
    // Module name
	private final String moduleName = "In-App Products Module";
    
	public InappproductsModule() throws Exception {
		super();
		
		logDebug("Entering InappproductsModule constructor");

        if (isPrereleaseExpired()) {
            Log.e(LOG_TAG, "**************************************************");
            Log.e(LOG_TAG, moduleName + " pre-release version expired on " + expiryDate + "!");
            Log.e(LOG_TAG, "Your app will shut down now.");
            Log.e(LOG_TAG, "Please purchase the release version of the module");
            Log.e(LOG_TAG, "from the Appcelerator Marketplace or contact");
            Log.e(LOG_TAG, "Logical Labs if you continue to see this message.");
            Log.e(LOG_TAG, "titanium@vendor.example.");
            Log.e(LOG_TAG, "**************************************************");
            throw new Exception("Pre-release expired!");
        }
		// Created before the emulator branch because fireStateChangeEvent queues into it when
		// there is no listener.
		pendingEvents = new ArrayList<KrollDict>();
		
		// On an emulator no BillingHelper is created, so billingHelper stays null. The queued
		// event carries state 2 and no errorCode.
		if (isSimulator()) {
			Log.e(LOG_TAG, "***********************************");
			Log.e(LOG_TAG, "*** This module will not work   ***");
			Log.e(LOG_TAG, "*** in the simulator!           ***");
			Log.e(LOG_TAG, "***                             ***");
			Log.e(LOG_TAG, "*** Please run your tests on    ***");
			Log.e(LOG_TAG, "*** an actual device!           ***");
			Log.e(LOG_TAG, "***********************************");
			state = STATE_NOT_SUPPORTED;
			fireStateChangeEvent(null, null);
		} else {
			state = STATE_NOT_READY;
			
			// Start service
			this.billingHelper = new BillingHelper(this, TiApplication.getInstance().getApplicationContext());
			// If bind() reports false, state stays NOT_READY and the stateChange event carries
			// errorCode -1 with a message.
			if (this.billingHelper.bind() == false) {
				fireStateChangeEvent(RESULT_EXCEPTION, "Automatic start of billing service failed.");
			}
			
			logDebug("Exiting InappproductsModule constructor");
		}
	}
	
	public int getState() { return state; }
	
	/**
	 * The payload takes the current state field, so callers set state first. errorMessage is added
	 * only together with a non-null errorCode; e.g. a disconnect gives {state: 0, errorCode: -1,
	 * errorMessage}.
	 */
	private void fireStateChangeEvent(Integer errorCode, String errorMessage) {
		logDebug("Entering fireStateChangeEvent");

		KrollDict data = new KrollDict();
		data.put("state", this.state);
		
		if (errorCode != null) {
			data.put("errorCode", errorCode);
			
			if (errorMessage != null) {
				data.put("errorMessage", errorMessage);
			}
		}
		
		// Without a listener the event is kept until one is added
		if (hasListeners(EVENT_STATE_CHANGE)) {
			logDebug("We have a listener, firing stateChange event!");
			fireEvent(EVENT_STATE_CHANGE, data);
		} else {
			logDebug("We don't have a listener!");
			pendingEvents.add(data);
		}
	}
	
	private boolean isSimulator() {
	    // Any Build.PRODUCT containing "sdk", case-sensitive, such as "sdk_x86", counts as an
	    // emulator.
	    return Build.PRODUCT.contains("sdk");
	}
	
	/**
	 * Sets READY before firing, so the event reports state 1 and the query methods accept calls
	 * from then on.
	 */
	public void onBillingConnected () {
        state = STATE_READY;
        fireStateChangeEvent(null, null);
	}
	
	/**
	 * After this, the query methods only warn and return ERROR or false until onBillingConnected
	 * runs again.
	 */
	public void onBillingDisconnected () {
		state = STATE_NOT_READY;
		fireStateChangeEvent(RESULT_EXCEPTION, "Billing service disconnected.");
	}
	
	// From KrollProxy
	@Override
	public void listenerAdded(String type, int count, final KrollProxy proxy) {
		// Each stateChange listener that is added gets every queued payload in arrival order, and
		// emptying the queue afterwards keeps any of them from being delivered twice. Other event
		// types are only logged.
		logDebug("Entering listenerAdded: " + type);
		if (type.equals(EVENT_STATE_CHANGE)) {
			for (KrollDict event : pendingEvents) {
				logDebug("Firing stateChange event");
				fireEvent(EVENT_STATE_CHANGE, event);
			}
			
			// Mark pending events as not pending
			pendingEvents.clear();
		}
		logDebug("Exiting listenerAdded: " + type);
	}

	/**
	 * Returns null on an emulator.
	 */
	public BillingHelper getBillingHelper() {
		return billingHelper;
	}
	
	// Util
	public String[] toStringArray(Object[] array) {
		// Each element is cast, so a non-String element throws ClassCastException; an empty input
		// gives an empty array.
		String[] strArr = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			strArr[i] = (String)array[i];
		}
		return strArr;
	}
	
	/**
	 * A RESULT_OK answer adds its flag, RESULT_BILLING_UNAVAILABLE adds nothing, and any other
	 * code, a RemoteException or a module that is not READY gives ERROR (-1). E.g. one-time 0 and
	 * subscription 3 give 1 (ONE_TIME).
	 */
	public int getSupportStatus() {
		int status = SUPPORT_STATUS_ERROR;
		
		// Module must be ready
		if (state != STATE_READY) {
			Log.w(LOG_TAG, "Called getSupportStatus while module is not ready.");
		} else {
			try {
				int oneTimeResult   = billingHelper.isBillingSupported(ITEM_TYPE_ONE_TIME);
				int subscribeResult = billingHelper.isBillingSupported(ITEM_TYPE_SUBSCRIPTION);
				
				status = SUPPORT_STATUS_NONE;
				
				if (oneTimeResult == RESULT_OK) {
					status += SUPPORT_STATUS_ONE_TIME;
				} else if (oneTimeResult != RESULT_BILLING_UNAVAILABLE) {
					Log.w(LOG_TAG, "Checking for one-time billing support failed with error code" + oneTimeResult);
					return SUPPORT_STATUS_ERROR;
				}
				
				if (subscribeResult == RESULT_OK) {
					status += SUPPORT_STATUS_SUBSCRIPTION;
				} else if (subscribeResult != RESULT_BILLING_UNAVAILABLE) {
					Log.w(LOG_TAG, "Checking for subscription billing support failed with error code" + subscribeResult);
					status = SUPPORT_STATUS_ERROR;
				}
				
			} catch (RemoteException e) {
				Log.w(LOG_TAG, "Exception while executing getSupportStatus", e);
				status = SUPPORT_STATUS_ERROR;
			}
		}
		
		return status;
	}

	/**
	 * Returns true only when the background lookup started; the results arrive later in
	 * receivedProducts. A module that is not READY or a missing SKUs key returns false and fires
	 * no event.
	 */
	public boolean getProducts(HashMap params) {
		boolean didStart = false;
		
		// Module must be ready
		if (state != STATE_READY) {
			Log.w(LOG_TAG, "Called getProducts while module is not ready.");
		} else if (params.containsKey("SKUs") == false) {
			Log.e(LOG_TAG, "SKUs is a mandatory parameter of getProducts.");
		} else {
			new ProductDetailsTask().execute(params);
			didStart = true;
		}
		
		return didStart;
	}
	
	/**
	 * A ProductDetailsTask that has started keeps running and still fires receivedProducts.
	 */
	public void cancelProductRequest() {
		// Not implemented on Android
	}
	
	/**
	 * Sends the same SKU bundle once per item type and merges the parsed products into a single
	 * receivedProducts event. A non-OK response stops the loop but keeps the products already
	 * parsed, and entries with bad JSON are logged and dropped.
	 */
	private class ProductDetailsTask extends AsyncTask<HashMap,Void,Void> {
		@Override
		protected Void doInBackground(HashMap ... paramMaps) {
			KrollDict data = new KrollDict();
			HashMap params = paramMaps[0];
			
			// Prepare request
			String[] skusInJS = toStringArray((Object[])params.get("SKUs"));
			
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList(skusInJS)));
			
			try {
				// Send request, one for one-time and one for subscriptions
				ArrayList<ProductProxy> validProducts = new ArrayList<ProductProxy>();
				
				for (String itemType : new String[]{ITEM_TYPE_ONE_TIME, ITEM_TYPE_SUBSCRIPTION}) {
					Bundle skuDetails = billingHelper.getSkuDetails(itemType, querySkus);
					// Bundle.getInt returns 0 for a missing key, which equals RESULT_OK.
					int     response  = skuDetails.getInt("RESPONSECODE");
					
					// Abort if there's an error
					if (response != RESULT_OK) {
						// E.g. a subscription query failing with 3 after a good one-time query
						// gives errorCode 3 together with the one-time products.
						data.put("errorCode", response);
						break;
					}
					
					// Parse valid products one by one
					ArrayList<String> productList = skuDetails.getStringArrayList("DETAILS_LIST");
					// A null DETAILS_LIST is skipped, so an OK response with no matches adds
					// nothing.
					if(productList != null) {
						for (String value : productList) {
							try {
								validProducts.add(new ProductProxy(InappproductsModule.this, value));
							} catch (JSONException e) {
								Log.w(LOG_TAG, "JSON exception while parsing product info: " + value);
							}
						}
					}
				}
				
				// Add lists to data
				data.put("products", validProducts.toArray());
				data.put("invalid", new Object[]{});
				
			} catch (RemoteException e) {
				// Error when in service call
				data.put("errorCode", RESULT_EXCEPTION);
				data.put("errorMessage", e.getMessage());
			}
			
			fireEvent("receivedProducts", data);
			
			return null;
		}
		
	}
	
	/**
	 * Runs on the caller's thread, unlike getProducts, yet still reports through
	 * receivedPurchases. It returns true whenever the module is READY, even when the service call
	 * failed, because the event carries the failure.
	 */
	public boolean getPurchases() {
		boolean didStart = false;
		
		// Module must be ready
		if (state != STATE_READY) {
			Log.w(LOG_TAG, "Called getPurchases while module is not ready.");
		} else {
			KrollDict data = new KrollDict();
			try {
				Bundle ownedItems;
				
				ArrayList<PurchaseProxy> validPurchases = new ArrayList<PurchaseProxy>();
				
				for (String itemType : new String[] {ITEM_TYPE_ONE_TIME, ITEM_TYPE_SUBSCRIPTION}) {
					ownedItems = billingHelper.getPurchases(itemType);
					    
					int response = ownedItems.getInt("RESPONSECODE");
					// Overwritten for each item type, so it ends as the subscription code, or as
					// the failing code after a break.
					data.put("result", response);
					if (response != RESULT_OK) {
						data.put("errorCode", response);
						break;
					}
					
					ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList    = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					
					// Data and signatures are paired by index. A purchase that fails to parse is
					// left out and sets errorCode -1, but the loop goes on.
					for (int i = 0; i < purchaseDataList.size(); ++i) {
						try {
							validPurchases.add(new PurchaseProxy(this, purchaseDataList.get(i), signatureList.get(i)));
						} catch (JSONException e) {
							e.printStackTrace();
							data.put("errorCode", RESULT_EXCEPTION);
							data.put("errorMessage", e.getMessage());
						}
					}
				}
				
				// Includes everything parsed before a break, so a subscription error still returns
				// the one-time purchases.
				data.put("purchases", validPurchases.toArray());
				fireEvent("receivedPurchases", data);
			} catch (RemoteException e) {
				e.printStackTrace();
				data.put("errorCode", RESULT_EXCEPTION);
				data.put("errorMessage", e.getMessage());
				fireEvent("receivedPurchases", data);
			}
			
			didStart = true;
		}
		
		return didStart;
	}
	
	public boolean getAutoCompletePurchase() {
		return true;
	}
	
    // Android only calback
	@Override
	public void onError(Activity activity, int requestCode, Exception ex) {
		// Ignored
	}
	
	// Android only calback
	@Override
	public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// 1001 is the request code of purchase flows
		if (requestCode == 1001) {
			// Activity RESULT_OK with RESPONSE_CODE 0 and purchase data gives a purchase. A
			// missing RESPONSE_CODE counts as 0 through the default value, and any other activity
			// result gives errorCode 1.
			KrollDict event = new KrollDict();
			
			if (resultCode == Activity.RESULT_OK) {
				int	   errCode    = data.getIntExtra("RESPONSE_CODE", RESULT_OK);
				String purchJson  = data.getStringExtra("INAPP_PURCHASE_DATA");
				String signature  = data.getStringExtra("INAPP_DATA_SIGNATURE");
				
				if (errCode == RESULT_OK && purchJson != null) {
					// Purchase succeeded
					try {
						event.put("purchase", new PurchaseProxy(this, purchJson, signature));
					} catch (JSONException e) {
						e.printStackTrace();
						event.put("errorCode", RESULT_EXCEPTION);
						event.put("errorMessage", e.getMessage());
					}
				} else {
					// Purchase did not go through
					event.put("errorCode", errCode);
					
					// E.g. code 7 with data gives errorCode 7 and no cancelled flag, while code 0
					// without data gives errorCode 0 plus cancelled.
					if (errCode == RESULT_USER_CANCELED || purchJson == null) {
						event.put("cancelled", true);
					}
				}
			} else {
				event.put("errorCode", RESULT_USER_CANCELED);
			}
			
			fireEvent("purchaseUpdate", event);
		}
	}
	
	private boolean isPrereleaseExpired() {
		// Release build: never expires
		return false;
	}
}

/*
 * Wraps the Play Store in-app billing service for the module. bind() asks the system to connect;
 * onServiceConnected stores the remote interface and notifies the module, and
 * onServiceDisconnected notifies it and clears the interface. Every billing call depends on that
 * stored interface. While it is null, because bind() has not run or the connection is not yet made
 * or was lost, each call returns RESULT_BILLING_UNAVAILABLE instead of calling out, either
 * directly or under RESPONSECODE in a new bundle. Context calls such as bindService and
 * getPackageName go to the context passed to the constructor.
 */
package com.telvevia.inappproducts;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

public class BillingHelper extends Service implements ServiceConnection {
	private static final String LOG_TAG = "In-App Products Module";

	private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

	private IInAppBillingService billingService;
	private InappproductsModule module;

	public BillingHelper(InappproductsModule moduleInstance, Context context) {
		InappproductsModule.logDebug("Entering BillingService constructor");
		module = moduleInstance;
		// The object is built with new rather than by the system, so attaching this context is
		// what gives bindService, unbindService and getPackageName something to delegate to. It
		// must happen before bind().
		attachBaseContext(context);
	}

	/**
	  * Called when the billing service has been connected;
	  * notifies the module.
	  **/
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		InappproductsModule.logDebug("Entering BillingService.onServiceConnected");
		// Turns the raw binder into the typed billing interface; from here on the billing calls
		// reach the service instead of returning the unavailable code.
		billingService = IInAppBillingService.Stub.asInterface(service);
		module.onBillingConnected();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		InappproductsModule.logDebug("Entering BillingService.onServiceDisconnected");
		module.onBillingDisconnected();
		billingService = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		InappproductsModule.logDebug("Entering BillingService.onBind");
		// Returning null means nothing can bind to this object; it only acts as a client of the
		// billing service.
		return null;
	}
	
	public void unbind() {
		try {
			// unbindService throws IllegalArgumentException when this connection is not bound, so
			// catching it lets unbind run when bind never succeeded or after an earlier unbind.
			unbindService(this);
		} catch (java.lang.IllegalArgumentException e) {
			// do nothing...
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbind();		
	}

	public boolean bind() {
		InappproductsModule.logDebug("Entering BillingService.start");

		// Build an Intent specifying the action and package.
	    Intent intent = new Intent(BIND_ACTION);
	    intent.setPackage("com.android.vending");
	    boolean bindSuccess = false;

		// Start the service.
		try{
			// A true result only means the bind request was accepted; the interface arrives later
			// in onServiceConnected. A false result and a SecurityException both leave bindSuccess
			// false.
			bindSuccess = bindService(intent, this, Context.BIND_AUTO_CREATE);
			if (!bindSuccess) {
				Log.e(LOG_TAG, "Market Billing Service could not be bound.");
			}
		} catch(java.lang.SecurityException e) {
			Log.e(LOG_TAG, "Market Billing Service could not be bound. SecurityException: " + e);
		}
		return bindSuccess;
	}

	/* IN APP BILLING API v3 CALLS BELOW */

	public int isBillingSupported(String type) throws RemoteException {
   		// 3 is the API version.
   		return billingService != null ? billingService.isBillingSupported(3, getPackageName(), type) : InappproductsModule.RESULT_BILLING_UNAVAILABLE;
	}

 	public Bundle getSkuDetails(String type, Bundle skuList) throws RemoteException {
 		Bundle skuDetails;

 		// Shortcut if the developer hasn't initiated a connection to the Market yet.
 		if (billingService == null) {
 			skuDetails = new Bundle(); 
 			skuDetails.putInt("RESPONSECODE", InappproductsModule.RESULT_BILLING_UNAVAILABLE);
 		} else {
   			skuDetails =  billingService.getSkuDetails(3, getPackageName(), type, skuList); 			
 		}

 		return skuDetails;
 	}

 	public Bundle getPurchases(String type) throws RemoteException {
   		Bundle queryPurchases;

 		// Shortcut if the developer hasn't initiated a connection to the Market yet.
 		if (billingService == null) {
   			queryPurchases = new Bundle();
   			queryPurchases.putInt("RESPONSECODE", InappproductsModule.RESULT_BILLING_UNAVAILABLE);
 		} else {
 			// A null continuation token asks for the first page of purchases. If the reply holds a
 			// continuation token, more purchases exist, but only this bundle is returned and a
 			// warning is logged.
 			queryPurchases = billingService.getPurchases(3, getPackageName(), type, null);			
			if (queryPurchases.containsKey("INAPP_CONTINUATION_TOKEN")) {
				Log.w(LOG_TAG, "getTransactions returned continuation token!");
			}
 		}

		return queryPurchases;
	}

	public int consumePurchase(String purchaseToken) throws RemoteException {
   		return billingService != null ? billingService.consumePurchase(3, getPackageName(), purchaseToken) : InappproductsModule.RESULT_BILLING_UNAVAILABLE;
	}

	public Bundle getBuyIntent(String sku, String type, String devPayload) throws RemoteException {
		Bundle buyIntentBundle; 
   		
		if (billingService == null) {
			buyIntentBundle = new Bundle();
			buyIntentBundle.putInt("RESPONSECODE", InappproductsModule.RESULT_BILLING_UNAVAILABLE);
		} else {
   			buyIntentBundle = billingService.getBuyIntent(3, getPackageName(), sku, type, devPayload);
   		}

			return buyIntentBundle;
		}
}

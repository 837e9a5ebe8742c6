/*
 * Drives InappproductsModule against the billing service InAppBillingStore, which Robolectric
 * binds in answer to the module's bind intent. Each test fills a two-product catalogue, creates
 * the module through connect, and reads its answers from events: listen queues each event's data
 * and next waits for one. Purchases go from the product through the root activity and
 * PurchaseActivity and back to the module, with each activity result passed on by hand through the
 * shadows. Error codes expected here are the ones the store answers, passed through unchanged.
 */
package com.telvevia.inappproducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.android.vending.billing.InAppBillingStore;
import com.pelmelin.tvfoodmaps.TvfoodmapsActivity;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.appcelerator.kroll.KrollDict;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InappproductsModuleTest {
	/**
	 * Registering the store for this action, or declaring it unbindable, decides whether a module
	 * gets a billing connection.
	 */
	private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

	private final Application app = RuntimeEnvironment.getApplication();
	private InAppBillingStore store;

	@Before
	public void fillCatalogue() throws Exception {
		// A new store per test, so purchases recorded in one test never reach another.
		store = new InAppBillingStore(app);
		// coins is a one-time product and vip a subscription, so queries of either type have one
		// product to find.
		store.addProduct("coins", "inapp", "$0.99", "Coins", "A bag of coins");
		store.addProduct("vip", "subs", "$4.99", "VIP", "A month of VIP");
	}

	/** Creates the module as the app's runtime does, with the store answering its bind intent. */
	private InappproductsModule connect(InAppBillingStore billingStore) throws Exception {
		// The intent must match the module's bind intent in action and package for the shadow to
		// hand over this store.
		Intent bind = new Intent(BIND_ACTION).setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
			new ComponentName("com.android.vending", "InAppBillingService"), billingStore);
		// Creating the module starts its bind.
		InappproductsModule module = new InappproductsModule();
		// Idling the main looper delivers the connection, so the module is ready once connect
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
		return module;
	}

	private static LinkedBlockingQueue<KrollDict> listen(InappproductsModule module, String type) {
		final LinkedBlockingQueue<KrollDict> events = new LinkedBlockingQueue<KrollDict>();
		// A thread-safe queue, so next can wait for events fired on another thread as well as
		// those fired at once.
		module.addEventListener(type, data -> events.add((KrollDict) data));
		return events;
	}

	private static KrollDict next(LinkedBlockingQueue<KrollDict> events) throws InterruptedException {
		// poll gives null after ten seconds, which assertNotNull turns into a failure rather than
		// a hang.
		KrollDict event = events.poll(10, TimeUnit.SECONDS);
		assertNotNull(event);
		return event;
	}

	/**
	 * The listener is added before getProducts so an event fired during the call is not lost; the
	 * module takes the SKUs as an Object array under "SKUs".
	 */
	private static Object[] products(InappproductsModule module, Object... skus) throws Exception {
		LinkedBlockingQueue<KrollDict> received = listen(module, "receivedProducts");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SKUs", skus);
		// true means the module accepted the request; the products arrive later in the event.
		assertTrue(module.getProducts(params));
		return (Object[]) next(received).get("products");
	}

	/**
	 * Same pattern as products: listen first, then ask, then take the list from the first event.
	 */
	private static Object[] purchases(InappproductsModule module) throws Exception {
		LinkedBlockingQueue<KrollDict> received = listen(module, "receivedPurchases");
		assertTrue(module.getPurchases());
		return (Object[]) next(received).get("purchases");
	}

	@Test
	public void stateFollowsTheBillingConnection() throws Exception {
		InappproductsModule module = connect(store);
		// connect has already idled the looper, so the state is READY before any listener exists.
		assertEquals(InappproductsModule.STATE_READY, module.getState());
		LinkedBlockingQueue<KrollDict> changes = listen(module, "stateChange");
		// The listener still gets a READY event, so adding a stateChange listener must bring the
		// current state.
		assertEquals(InappproductsModule.STATE_READY, next(changes).get("state"));

		// Calling the helper's connection callback directly, with a null component name, acts as
		// the store dropping the connection.
		module.getBillingHelper().onServiceDisconnected(null);
		KrollDict disconnected = next(changes);
		assertEquals(InappproductsModule.STATE_NOT_READY, disconnected.get("state"));
		// A lost connection reports error code -1 with NOT_READY.
		assertEquals(-1, disconnected.get("errorCode"));
	}

	@Test
	public void stateWithoutAStore() throws Exception {
		// With the action unbindable the bind fails, and the module must report NOT_READY with
		// error code -1.
		shadowOf(app).declareActionUnbindable(BIND_ACTION);
		InappproductsModule unbound = new InappproductsModule();
		KrollDict failed = next(listen(unbound, "stateChange"));
		assertEquals(InappproductsModule.STATE_NOT_READY, failed.get("state"));
		assertEquals(-1, failed.get("errorCode"));

		String product = Build.PRODUCT;
		// With an emulator product name the module must report NOT_SUPPORTED and create no billing
		// helper; the finally block restores the value so later tests see the real one.
		ReflectionHelpers.setStaticField(Build.class, "PRODUCT", "sdk_phone_x86_64");
		try {
			InappproductsModule emulated = new InappproductsModule();
			assertEquals(InappproductsModule.STATE_NOT_SUPPORTED, next(listen(emulated, "stateChange")).get("state"));
			assertNull(emulated.getBillingHelper());
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "PRODUCT", product);
		}
	}

	/**
	 * A store whose isBillingSupported answers oneTimeCode for "inapp" and subscriptionCode for
	 * any other type, to drive each support status.
	 */
	private InAppBillingStore storeSupporting(final int oneTimeCode, final int subscriptionCode) {
		return new InAppBillingStore(app) {
			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				return type.equals("inapp") ? oneTimeCode : subscriptionCode;
			}
		};
	}

	@Test
	public void supportStatusCombinesBothTypes() throws Exception {
		assertEquals(InappproductsModule.SUPPORT_STATUS_ALL, connect(store).getSupportStatus());
	}

	@Test
	public void supportStatusErrorPaths() throws Exception {
		// 0 means supported: one-time only (subs answering 3) gives ONE_TIME, while a 6 for either
		// type gives ERROR rather than a partial status.
		assertEquals(InappproductsModule.SUPPORT_STATUS_ONE_TIME, connect(storeSupporting(0, 3)).getSupportStatus());
		assertEquals(InappproductsModule.SUPPORT_STATUS_ERROR, connect(storeSupporting(6, 0)).getSupportStatus());
		assertEquals(InappproductsModule.SUPPORT_STATUS_ERROR, connect(storeSupporting(0, 6)).getSupportStatus());
		// Declared after the connects above, so only this last module finds no store; with no
		// connection the status is ERROR too.
		shadowOf(app).declareActionUnbindable(BIND_ACTION);
		assertEquals(InappproductsModule.SUPPORT_STATUS_ERROR, new InappproductsModule().getSupportStatus());
	}

	@Test
	public void getProductsAnswersTheStoresProducts() throws Exception {
		// "unknown" is not in the catalogue, so it is dropped and two products come back, coins
		// first.
		Object[] products = products(connect(store), "coins", "vip", "unknown");
		assertEquals(2, products.length);
		ProductProxy coins = (ProductProxy) products[0];
		assertEquals("coins", coins.getSKU());
		assertEquals("Coins", coins.getTitle());
		assertEquals("$0.99", coins.getPriceAsString());
		assertEquals("A bag of coins", coins.getDescription());
		assertEquals("vip", ((ProductProxy) products[1]).getSKU());
	}

	@Test
	public void getProductsNeedsSkusAndAReadyModule() throws Exception {
		// A params map without "SKUs" is refused with false.
		assertFalse(connect(store).getProducts(new HashMap<String, Object>()));
		// A module with no connection refuses even a valid request.
		shadowOf(app).declareActionUnbindable(BIND_ACTION);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SKUs", new Object[] { "coins" });
		assertFalse(new InappproductsModule().getProducts(params));
	}

	@Test
	public void getPurchasesListsWhatIsOwned() throws Exception {
		InappproductsModule module = connect(store);
		// Nothing is owned yet, so the list is empty.
		assertEquals(0, purchases(module).length);

		// recordPurchase marks both products as owned without any checkout.
		store.recordPurchase("coins");
		store.recordPurchase("vip");
		Object[] owned = purchases(module);
		// One-time and subscription purchases come back together, and the test expects coins
		// before vip.
		assertEquals(2, owned.length);
		assertEquals("coins", ((PurchaseProxy) owned[0]).getSKU());
		assertEquals("vip", ((PurchaseProxy) owned[1]).getSKU());
	}

	@Test
	public void purchaseRunsTheCheckoutAndReportsItsResult() throws Exception {
		InappproductsModule module = connect(store);
		LinkedBlockingQueue<KrollDict> updates = listen(module, "purchaseUpdate");
		// The root activity must exist for the product's purchase to start PurchaseActivity from
		// it.
		TvfoodmapsActivity root = Robolectric.buildActivity(TvfoodmapsActivity.class).setup().get();
		Object[] products = products(module, "coins", "vip");

		PurchaseActivity checkout = launch(root, (ProductProxy) products[0]);
		// The store records the purchase while the checkout is open, and its purchase data goes
		// back in the result with an empty signature.
		String paid = store.recordPurchase("coins");
		answer(root, checkout, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
			.putExtra("INAPP_PURCHASE_DATA", paid).putExtra("INAPP_DATA_SIGNATURE", ""));
		PurchaseProxy purchase = (PurchaseProxy) next(updates).get("purchase");
		assertEquals("coins", purchase.getSKU());
		// The proxy's token must be the one the store generated.
		assertEquals(new JSONObject(paid).getString("purchaseToken"), purchase.getToken());

		// RESPONSE_CODE 1 under RESULT_OK must still be reported as a cancelled purchase with
		// errorCode 1.
		answer(root, launch(root, (ProductProxy) products[1]), Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 1));
		KrollDict cancelled = next(updates);
		assertEquals(1, cancelled.get("errorCode"));
		assertEquals(true, cancelled.get("cancelled"));
	}

	/** Purchases the product and answers the PurchaseActivity that the root activity launched for it. */
	private static PurchaseActivity launch(TvfoodmapsActivity root, ProductProxy product) {
		// The outcome of purchase arrives later as a purchaseUpdate event, not from this call.
		product.purchase(null);
		ShadowActivity.IntentForResult launched = shadowOf(root).getNextStartedActivityForResult();
		// 1001 is the request code both the module's launch and PurchaseActivity use.
		assertEquals(1001, launched.requestCode);
		// Building the launched intent runs PurchaseActivity.onCreate, which must start the sender
		// from the store's BUY_INTENT.
		PurchaseActivity checkout = Robolectric.buildActivity(PurchaseActivity.class, launched.intent).setup().get();
		assertNotNull(shadowOf(checkout).getLastIntentSenderRequest());
		return checkout;
	}

	/** Answers the store's checkout; PurchaseActivity hands the result back to the root activity. */
	private static void answer(TvfoodmapsActivity root, PurchaseActivity checkout, int resultCode, Intent result) {
		// Plays the store's reply to PurchaseActivity's request; it must copy the result and
		// finish.
		shadowOf(checkout).callOnActivityResult(1001, resultCode, result);
		assertTrue(checkout.isFinishing());
		// The root activity gets PurchaseActivity's result code and data, and from there it must
		// reach the module as a purchaseUpdate event.
		shadowOf(root).receiveResult(checkout.getIntent(), shadowOf(checkout).getResultCode(),
			shadowOf(checkout).getResultIntent());
	}

	@Test
	public void purchaseErrorPaths() throws Exception {
		InappproductsModule module = connect(store);
		LinkedBlockingQueue<KrollDict> updates = listen(module, "purchaseUpdate");
		TvfoodmapsActivity root = Robolectric.buildActivity(TvfoodmapsActivity.class).setup().get();

		// A product missing from the catalogue: the store answers 4 for its buy intent and the
		// module passes that on as the event's errorCode.
		new ProductProxy(module, "{productId: 'gone', type: 'inapp', price: '$1'}").purchase(null);
		assertEquals(4, next(updates).get("errorCode"));
		store.recordPurchase("coins");
		((ProductProxy) products(module, "coins")[0]).purchase(null);
		// coins is already owned, so the store answers 7 and no checkout is started.
		assertEquals(7, next(updates).get("errorCode"));
		assertNull(shadowOf(root).getNextStartedActivityForResult());

		// The purchase data has no purchaseToken, so building the PurchaseProxy throws and the
		// module reports -1.
		module.onResult(root, 1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{productId: 'coins'}"));
		assertEquals(-1, next(updates).get("errorCode"));
		// RESULT_CANCELED with no data reports errorCode 1.
		module.onResult(root, 1001, Activity.RESULT_CANCELED, null);
		assertEquals(1, next(updates).get("errorCode"));
	}

	@Test
	public void consumeRemovesAnOwnedPurchase() throws Exception {
		InappproductsModule module = connect(store);
		store.recordPurchase("coins");
		String token = ((PurchaseProxy) purchases(module)[0]).getToken();
		// 0 while the token is owned; the second consume of the same token gets 8 since the store
		// has already removed it.
		assertEquals(0, module.getBillingHelper().consumePurchase(token));
		assertEquals(0, purchases(module).length);
		assertEquals(8, module.getBillingHelper().consumePurchase(token));
	}
}

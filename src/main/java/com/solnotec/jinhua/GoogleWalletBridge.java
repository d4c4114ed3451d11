/*
 * Connects a Cocos2dx game to Google Play in-app billing through one static IabHelper, with all
 * state kept in static fields. setContext must run first: it stores the activity and key and
 * starts asynchronous setup, and only a successful setup sets iap_is_ok. doSdkPay launches a
 * purchase whose listener consumes it and reports the signed JSON to a script handler chosen by
 * payCallbackId. initRestore queries owned purchases, consumes those whose key matches a package
 * name and reports each one. Both entry points post their billing calls to the UI thread.
 */
package com.solnotec.jinhua;

import android.app.AlertDialog;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleWalletBridge {

	/**
	 * Activity used for billing setup, the purchase flow, UI-thread posts and dialogs; it is null
	 * until setContext runs, so every other entry point depends on that call coming first.
	 */
	private static Cocos2dxActivity context;

	static final String TAG = "google";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	public static IabHelper mHelper;
	private static String publicKeyString;
	/**
	 * Script handler id for the pending request, with -1 meaning none; the purchase path resets it
	 * to -1 after reporting, so only its first result reaches the handler.
	 */
	public static int payCallbackId = -1;
	static String orderid;
	static String productId;
	/**
	 * Set only by a successful setup callback; it stays false on failure, and pay and restore then
	 * show the prompt dialog instead.
	 */
	public static boolean iap_is_ok = false;

	public static void setContext(Cocos2dxActivity context,
			String publicKeyString) {
		GoogleWalletBridge.context = context;
		GoogleWalletBridge.publicKeyString = publicKeyString;
		// Setup begins here but finishes asynchronously, so iap_is_ok can still be false if a
		// purchase is requested right after this call.
		GoogleWalletBridge.initPay();
	}

	public static void openAccountCenter() {
	}

	private static void initPay() {
		String base64EncodedPublicKey = GoogleWalletBridge.publicKeyString;
		mHelper = new IabHelper(context, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.

					return;
				} // Hooray, IAB is fully set up!
				iap_is_ok = true;
			}
		});
	}

	public static void doSdkPay(int payCallbackId, String orderid,
			String productId) {
		// Kept in static fields because the Runnable and the shared purchase listener read them
		// later; a second call before the first finishes overwrites them.
		GoogleWalletBridge.payCallbackId = payCallbackId;
		GoogleWalletBridge.orderid = orderid;
		GoogleWalletBridge.productId = productId;
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (iap_is_ok) {
					// clear any async operation still flagged as running
					mHelper.flagEndAsync();
					// The order id is passed as the purchase's developer payload; the result
					// arrives in mPurchaseFinishedListener.
					mHelper.launchPurchaseFlow(context,
							GoogleWalletBridge.productId, RC_REQUEST,
							mPurchaseFinishedListener,
							GoogleWalletBridge.orderid);

				} else {
					GoogleWalletBridge
							.showMessage("Prompt",
									"Google Play-Initialisierung fehlschl\u00e4gt, kann der Strom nicht gezahlt werden, stellen Sie sicher, dass Ihr Bereich unterst\u00fctzt Google Play bezahlt oder das Spiel neu starten und erneut versuchen!");
				}
			}
		});

	}

	/**
	 * packageName is a JSON string: {"packageName":"com.x"} yields "com.x", while unparsable input
	 * or a missing key falls back to "none".
	 */
	public static void initRestore(String packageName, int payCallbackId) {
		GoogleWalletBridge.payCallbackId = payCallbackId;
		String pName;
		try {
			JSONObject json = new JSONObject(packageName);
			pName = json.getString("packageName");
		} catch (Exception e) {
			e.printStackTrace();
			pName = "none";
		}
		final String pName1 = pName;
		// Checked here and again on the UI thread; a failure here shows the dialog from the
		// calling thread.
		if (iap_is_ok) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (iap_is_ok) {
						mHelper.queryInventoryAsync(mReceivedInventoryListener);
					} else {
						GoogleWalletBridge.showMessage("Prompt",
								"Google Play-Initialisierung fehlschl\u00e4gt, kann der Strom nicht gezahlt werden, stellen Sie sicher, dass Ihr Bereich unterst\u00fctzt Google Play bezahlt oder das Spiel neu starten und erneut versuchen!");
					}
				}
				IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

					public void onQueryInventoryFinished(IabResult result,
							Inventory inventory) {

						if (result.isFailure()) {
							complain("Failed to query inventory: " + result);
							return;
						} else { // 拿取到所有的未消费的商品
							Map<String, ?> map = inventory.mPurchaseMap;

							for (Map.Entry<String, ?> buy : map.entrySet()) {
								String k = buy.getKey();

								Log.d(TAG, "Key = " + k + ", Value = "
										+ buy.getValue());
								// Substring match on the key: with pName "com.x", "com.x.gold" is
								// consumed and "other.item" is skipped.
								if (k.contains(pName1)) {
									if (inventory.hasPurchase(k)) {
										mHelper.consumeAsync(
												inventory.getPurchase(k),
												mConsumeFinishedListener);
									}
								}
							}
						}

					}
				};
				IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
					public void onConsumeFinished(Purchase purchase,
							IabResult result) {

						if (result.isSuccess()) {
							JSONObject json = new JSONObject();
							try {
								json.put("signture", purchase.getSignature());
								json.put("data", purchase.getOriginalJson());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Unlike the purchase path, payCallbackId is not reset here, so each
							// matching consumed purchase calls the same handler, and true is
							// passed as the third argument.
							if (GoogleWalletBridge.payCallbackId >= 0) {
								Helper.executeScriptHandler(
										GoogleWalletBridge.payCallbackId,
										json.toString(), true);
							}
						} else {
							complain("Error while consuming: " + result);
						}
					}
				};
			});
		} else {
			showMessage("Prompt", "Google Play-Initialisierung fehlschl\u00e4gt, kann der Strom nicht gezahlt werden, stellen Sie sicher, dass Ihr Bereich unterst\u00fctzt Google Play bezahlt oder das Spiel neu starten und erneut versuchen!");
		}
	}

	// Called when new purchase has been finished
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// On failure the handler receives the string "1" with false, and the id is cleared.
			if (result.isFailure() && payCallbackId >= 0) {
				complain("Error purchasing: " + result);
				// 回调失败
				Helper.executeScriptHandler(payCallbackId, "1", false);
				payCallbackId = -1;
				return;
			}

			// 下面是消费购买成功的流程

			mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
				@Override
				public void onConsumeFinished(Purchase purchase,
						IabResult result) {
					if (result.isSuccess()) {

						JSONObject json = new JSONObject();
						try {
							// Same keys as the restore path's JSON, so both paths hand the handler
							// the same shape.
							json.put("signture", purchase.getSignature());
							json.put("data", purchase.getOriginalJson());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// 回调成功
						if (payCallbackId >= 0) {
							Helper.executeScriptHandler(payCallbackId,
									json.toString(), false);
							payCallbackId = -1;
						}
					} else {
						complain("Error while consuming: " + result);
					}
				}
			});

		}
	};

	/**
	 * Logs at error level under the "google" tag.
	 */
	private static void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
	}

	/**
	 * The dialog has one button with no listener, so pressing it only closes the dialog.
	 */
	public static void showMessage(String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}

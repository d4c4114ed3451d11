/*
 * Tests GoogleWalletBridge's in-app billing. doSdkPay opens the purchase screen on the Jinhua
 * activity, answerStore returns a result to it, and lua(id) reads what the script got. PaidHelper
 * replaces the bridge's static mHelper so that purchases come back paid and owned, which lets the
 * consume-and-report and restore paths be checked.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class BillingTest extends JinhuaTestBase {

    /** Billing where these purchases are paid and owned: test code alone, as the stand-in answers unpaid. */
    private static class PaidHelper extends IabHelper {
        /**
         * Owned purchases keyed by SKU in mPurchaseMap; the constructor fills it.
         */
        private final Inventory owned = new Inventory();
        private OnIabPurchaseFinishedListener listener;

        PaidHelper(Context context, Purchase... purchases) {
            super(context, "");
            for (Purchase purchase : purchases) {
                owned.mPurchaseMap.put(purchase.getSku(), purchase);
            }
        }

        @Override
        public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                       OnIabPurchaseFinishedListener listener, String extraData) {
            // Kept so that handleActivityResult can answer the flow that was launched.
            this.listener = listener;
            super.launchPurchaseFlow(act, sku, requestCode, listener, extraData);
        }

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            // Reports response 0, which is success in the billing API, with the "gold" purchase,
            // whatever the result code or intent.
            listener.onIabPurchaseFinished(new IabResult(0, "paid"), owned.getPurchase("gold"));
            return true;
        }

        @Override
        public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
            // Answers at once, on the calling thread, with every owned purchase.
            listener.onQueryInventoryFinished(new IabResult(0, "owned"), owned);
        }
    }

    private void answerStore() {
        // Takes the next screen started for a result, checks that it is the purchase action with
        // the bridge's request code, and answers it RESULT_OK with an empty intent.
        IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IabHelper.ACTION_PURCHASE, store.intent.getAction());
        assertEquals(GoogleWalletBridge.RC_REQUEST, store.requestCode);
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void payOpensTheStoreAndUnpaidAnswersOne() {
        assertTrue(GoogleWalletBridge.iap_is_ok);
        GoogleWalletBridge.doSdkPay(141, "order1", "gold.100");
        assertEquals("gold.100", shadowOf(activity).peekNextStartedActivityForResult().intent
                .getStringExtra(IabHelper.EXTRA_SKU));
        answerStore();
        // The default helper treats the answer as unpaid, and the script gets "1".
        assertEquals(Collections.singletonList("1"), lua(141));

        // With billing marked unusable, no screen opens, an alert titled "Prompt" shows, and
        // callback 142 gets nothing.
        GoogleWalletBridge.iap_is_ok = false;
        GoogleWalletBridge.doSdkPay(142, "order2", "gold.100");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Prompt", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(lua(142).isEmpty());
    }

    @Test
    public void paidPurchasesAreConsumedAndReported() {
        Purchase gold = new Purchase("gold", "gold-receipt", "sig-gold");
        GoogleWalletBridge.mHelper = new PaidHelper(activity, gold);
        GoogleWalletBridge.doSdkPay(143, "order3", "gold");
        answerStore();
        // A paid purchase reaches the script as JSON holding its signature and receipt data.
        assertEquals(Collections.singletonList("{\"signture\":\"sig-gold\",\"data\":\"gold-receipt\"}"), lua(143));

        GoogleWalletBridge.mHelper = new PaidHelper(activity, gold,
                new Purchase("com.game.gem", "gem-receipt", "sig-gem"),
                new Purchase("none.chip", "chip-receipt", "sig-chip"));
        // With packageName com.game, restore reports only the gem purchase of the three owned;
        // with input that is not JSON it reports only the chip one.
        GoogleWalletBridge.initRestore("{\"packageName\":\"com.game\"}", 144);
        assertEquals(Collections.singletonList("{\"signture\":\"sig-gem\",\"data\":\"gem-receipt\"}"), lua(144));
        GoogleWalletBridge.initRestore("not json", 145);
        assertEquals(Collections.singletonList("{\"signture\":\"sig-chip\",\"data\":\"chip-receipt\"}"), lua(145));
    }
}

/*
 * Connects to Google Play Billing as soon as it is constructed and tells the listener when the
 * connection is ready. Only then should SKU queries, purchase flows or consumption be started.
 * Results of a purchase flow arrive in onPurchasesUpdated, and owned purchases come back from
 * OnQueryPurchases; both pass through verified, which checks each signature against the key read
 * from the manifest. So the listener only ever sees purchases that pass the check. Consume results
 * come back with their token and response code, and destroy ends the connection.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mellerel.superutil.ManifestManage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Google Play billing client. Only purchases whose signature checks out against the
 * store key in the manifest (meta-data Super_Google_Key) reach the listener.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = BillingManager.class.getSimpleName();
    private final Activity activity;
    private final BillingUpdatesListener listener;
    /**
     * Read once in the constructor. Every purchase is checked against this key, so all
     * verification rests on that manifest value.
     */
    private final String base64PublicKey;
    private final BillingClient billingClient;

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases, BillingResult billingResult);

        void onFailedHandle(int result);

        /**
         * Owned purchases found on resume, still to be reported and consumed.
         */
        void onConsumeAsync(List<Purchase> purchases);
    }

    public BillingManager(Activity activity, final BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        base64PublicKey = ManifestManage.init(activity).meta_data("Super_Google_Key");
        // The manager itself is registered as the purchase listener, so the outcome of every
        // billing flow comes to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup reaches the listener. A failed setup or a later disconnect is
                // only logged, and the listener hears of neither.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onBillingClientSetupFinished();
                } else {
                    Log.w(TAG, "billing setup failed: " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w(TAG, "billing service disconnected");
            }
        });
    }

    public void querySkuDetailsAsync(String billingType, List<String> skusList, SkuDetailsResponseListener listener) {
        // billingType is a SkuType value such as INAPP. The result goes straight to the listener
        // passed here, which shadows the manager's own field.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skusList).setType(billingType).build();
        billingClient.querySkuDetailsAsync(params, listener);
    }

    public void initiatePurchaseFlow(SkuDetails skuDetails) {
        // skuDetails must come from querySkuDetailsAsync. The outcome arrives later in
        // onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    public void consumeAsync(String purchaseToken) {
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Every consume outcome is passed on, success or not, so the listener can match
                // the token to its purchase.
                listener.onConsumeFinished(purchaseToken, billingResult.getResponseCode());
            }
        });
    }

    public void OnQueryPurchases() {
        // Only one-time products are queried. A non-OK reply, or a list in which no purchase is
        // verified, leaves the listener uncalled.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<Purchase> verified = verified(purchases);
                    if (!verified.isEmpty()) {
                        listener.onConsumeAsync(verified);
                    }
                }
            }
        });
    }

    public void destroy() {
        billingClient.endConnection();
    }

    /**
     * A payment that went through but whose purchases all fail the signature check is a failure
     * too.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Starts empty, so a non-OK code or a null list falls into the failure branch below.
        List<Purchase> verified = new ArrayList<>();
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            verified = verified(purchases);
        }
        if (verified.isEmpty()) {
            int code = billingResult.getResponseCode();
            // An OK code here means purchases arrived but none passed verification, so it is
            // reported as ERROR. Other codes pass through unchanged, e.g. USER_CANCELED stays
            // USER_CANCELED.
            listener.onFailedHandle(code == BillingClient.BillingResponseCode.OK ? BillingClient.BillingResponseCode.ERROR : code);
        } else {
            listener.onPurchasesUpdated(verified, billingResult);
        }
    }

    private List<Purchase> verified(List<Purchase> purchases) {
        List<Purchase> verified = new ArrayList<>();
        for (Purchase purchase : purchases) {
            try {
                // An IOException is logged and the purchase counts as unverified; both a false
                // result and an exception end at the skip log below.
                if (Security.verifyPurchase(base64PublicKey, purchase.getOriginalJson(), purchase.getSignature())) {
                    verified.add(purchase);
                    continue;
                }
            } catch (IOException e) {
                Log.w(TAG, e.toString());
            }
            Log.w(TAG, "Got a purchase whose signature is not valid; skipped: " + purchase.getOriginalJson());
        }
        return verified;
    }
}

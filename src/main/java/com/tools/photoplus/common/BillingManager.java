/*
 * Wraps a Google Play BillingClient for one activity. It connects to the service, queries owned
 * purchases and product details, launches purchase flows, and consumes or acknowledges verified
 * purchases. The constructor builds the client and starts a connection; on success it notifies the
 * updates listener on the main thread, queries purchases of both types and requests details for
 * two subscription ids. Service requests go through executeServiceRequest, which runs them at once
 * while mIsServiceConnected is true and otherwise reconnects first. Billing callbacks are handled
 * on BackgroundExecutor, where purchases are checked, verified and collected into mPurchases
 * before results are posted back to the main thread. Detail lookups and prices use either the
 * ProductDetails cache or the older SkuDetails cache, chosen by isSupportedProductDetails, with
 * fixed fallback values when nothing matching is cached.
 */
package com.tools.photoplus.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.common.collect.ImmutableList;
import com.tools.photoplus.RT;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import unnamed.BackgroundExecutor;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import unnamed.ErrorReporter;
import com.android.billingclient.api.InAppMessageParams;
import unnamed.MainThreadExecutor;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

/**
 * The same instance is handed to the client as the callback for purchase updates, sku detail
 * queries, acknowledgements and product detail queries, so all their results arrive in the
 * overrides below.
 */
public class BillingManager implements PurchasesUpdatedListener, SkuDetailsResponseListener, AcknowledgePurchaseResponseListener, ProductDetailsResponseListener {
    // Default value of mBillingClientResponseCode until BillingManager was not yet initialized
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    private static final String TAG = "BillingManager";
    /**
     * May be null; every call to it in this class is guarded by a null check and posted to the
     * main thread.
     */
    private final BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Verified purchases added by handlePurchase. After both purchase-type queries finish, the
     * list is handed to the listener and then cleared on the main thread.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * Product types ("inapp", "subs") whose purchase query has finished in the current round;
     * cleared together with mPurchases once both are present.
     */
    private final List<String> mPurchasesType = new ArrayList<>();
    @Deprecated
    private final List<SkuDetails> mSkuDetails = new ArrayList<>();
    /**
     * Cache filled by onProductDetailsResponse without duplicates and searched by
     * getProductDetailBySkuId; a purchase flow can only launch for ids found here.
     */
    private final List<ProductDetails> mProductDetails = new ArrayList<>();
    private BillingClient mBillingClient;
    /**
     * Set true on a setup result of 0 (on the background executor) and false on disconnect;
     * executeServiceRequest reads it to decide whether to reconnect first.
     */
    private boolean mIsServiceConnected;
    /**
     * Overwritten after every setup attempt, whatever its result, so it holds the latest setup
     * response code.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    private Activity mActivity;
    /**
     * Passed to Security.verifyPurchase; a key containing "CONSTRUCT_YOUR" makes
     * verifyValidSignature throw instead of verifying.
     */
    private String publicKey;
    /**
     * Product ids that handlePurchase consumes; any other verified product is acknowledged
     * instead.
     */
    private List<String> consumeSkuList = new ArrayList<>();
    /**
     * Created on the first consumeAsync call. No code here removes tokens, so each token is sent
     * for consumption at most once per manager.
     */
    private Set<String> mTokensToBeConsumed;

    @Deprecated
    private SkuDetailsResponseListener skuDetailsResponseListener = null;
    /**
     * One slot per query kind: each query call overwrites it, even with null, and the response
     * handler forwards to whatever is stored when the response arrives.
     */
    private ProductDetailsResponseListener productDetailsResponseListener = null;

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        /**
         * The first argument receives the sku passed to consumeAsync, and the second the consume
         * response code.
         */
        void onConsumeFinished(String token, int billingResult);

        /**
         * Receives mPurchases after a successful purchase flow update, on the main thread.
         */
        void onPurchasesUpdated(List<Purchase> purchases);

        /**
         * Receives the mPurchases object itself, which is cleared right after this call returns,
         * so a listener that keeps the purchases must copy them.
         */
        void onPurchaseQueryFinished(List<Purchase> purchases);

        /**
         * The message is the name returned by getErrorDesc for the same code.
         */
        void onPurchaseError(int responseCode, String errorMsg);
    }

    /**
     * Listener for the Billing client state to become connected
     */
    public interface ServiceConnectedListener {
        void onServiceConnected(int resultCode);
    }

    /**
     * Creates the billing client and starts connecting to the billing service.
     */
    public BillingManager(Activity activity, String key, List<String> consumeSKuList, BillingUpdatesListener updatesListener) {
        Log.d(TAG, "Creating Billing client.");
        mActivity = activity;
        publicKey = key;
        consumeSkuList = consumeSKuList;
        mBillingUpdatesListener = updatesListener;

        // enablePendingPurchases and setListener(this) route every purchase flow result to
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(BillingManager.this)
                .build();

        Log.d(TAG, "Starting setup.");
        // This runnable runs only when setup returns 0, and then on BackgroundExecutor, not the
        // main thread.
        startServiceConnection(() -> {
            // Posted because the setup callback runs on BackgroundExecutor, while the listener
            // expects the main thread.
            MainThreadExecutor.getInstance().post(() -> {
                // Notifying the listener that billing client is ready
                if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
            });

            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            Log.d(TAG, "Setup successful. Querying inventory.");
            // mIsServiceConnected is already true here, so the query runs directly without another
            // connection attempt.
            queryPurchases();
            // Both branches pass a null listener, so the two subscription details are only cached
            // for later price lookups and purchase flows.
            if (isSupportedProductDetails()) {
                queryProductDetailsAsync("subs", Arrays.asList(RT.GOOGLE_PAY_YEAR_ORDERID, RT.GOOGLE_PAY_YEAR_ORDERID_HALF), null);
            } else {
                querySkuProductDetailsAsync("subs", Arrays.asList(RT.GOOGLE_PAY_YEAR_ORDERID, RT.GOOGLE_PAY_YEAR_ORDERID_HALF), null);
            }
        });
    }

    /**
     * When disconnected, the runnable is handed to startServiceConnection and runs only if that
     * setup returns 0; on any other result it is dropped with no callback.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Handle a result from querying of user's purchases.
     *
     * @param purchases Purchases that have been made by the user
     */
    private void onQueryPurchasesFinished(boolean success, String productType, List<Purchase> purchases) {
        Log.d(TAG, "Purchases Query inventory was successful.");
        // Purchases are handled off the main thread; a failed or null result skips handling but
        // still records its type below, so the combined report can still happen.
        BackgroundExecutor.execute(() -> {
            if (success && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
            // Example: "inapp" finishes first and the list is [inapp], so nothing is reported;
            // "subs" then finishes, the list is [inapp, subs], and the report is posted.
            mPurchasesType.add(productType);

            // Report once both the in-app and the subscription queries have finished
            if (mPurchasesType.contains("inapp") && mPurchasesType.contains("subs")) {
                // Clearing happens on the main thread after the callback, so the next query round
                // starts with empty lists.
                MainThreadExecutor.getInstance().post(() -> {
                    if (mBillingUpdatesListener != null) {
                        mBillingUpdatesListener.onPurchaseQueryFinished(mPurchases);
                    }
                    mPurchasesType.clear();
                    mPurchases.clear();
                });
            }
        });
    }

    /**
     * Handles the purchase
     * <p>Note: Notice that for each purchase, we check if signature is valid on the client.
     * See {@link Security#verifyPurchase(String, String, String)}
     * </p>
     *
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(Purchase purchase) {
        // Only a getPurchaseState() of 1 is processed. Anything else returns before verification, so
        // the purchase is neither consumed, acknowledged nor added to mPurchases.
        if (purchase.getPurchaseState() != 1) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but PurchaseState is PENDING. Skipping...");
            return;
        }

        // verifyValidSignature can also throw, which stops this purchase and any later ones in the
        // same loop.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        // sku will be useful when handle to notify user for which
        // product this billing operation has succeeded.
        String sku = purchase.getProducts().get(0);
        // Ids in consumeSkuList are consumed. Everything else is acknowledged, but only while
        // isAcknowledged() is false, so an already acknowledged purchase isn't sent again.
        if (consumeSkuList.contains(sku)) {
            // consumeAsync skips tokens already sent, so handling the same purchase twice sends
            // one consume request.
            consumeAsync(purchase.getPurchaseToken(), sku);
        } else {
            if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase.getPurchaseToken());
            }
        }
        Log.d(TAG, "Got a verified purchase: " + purchase);

        // Added whether it was consumed, acknowledged now or acknowledged earlier, so the listener
        // sees every verified purchased item.
        mPurchases.add(purchase);
    }

    /**
     * Decides between the ProductDetails and SkuDetails code paths for queries, lookups, prices
     * and purchase flows. It returns false once destroy has cleared the client.
     */
    public boolean isSupportedProductDetails() {
        if (mBillingClient == null) {
            return false;
        }
        // Only a response code of 0 for this feature check counts as supported.
        BillingResult billingResult = mBillingClient.isFeatureSupported("fff");
        return billingResult.getResponseCode() == 0;
    }

    /**
     * Called directly, not through executeServiceRequest, so it relies on the client already being
     * connected.
     */
    public void acknowledgePurchase(String token) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(token)
                .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        // The acknowledgement result is only logged; nothing retries or notifies the updates
        // listener.
        Log.d(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getDebugMessage());
    }

    /**
     * We check if user's device supports subscriptions
     */
    public boolean areSubscriptionsSupported() {
        // A response code of 0 means supported; any other code is logged and gives false.
        BillingResult billingResult = mBillingClient.isFeatureSupported("subscriptions");
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    /**
     * Perform a consume in the background and notify the listener as soon as consumption
     * is finished.
     * <p>
     * See {@link ConsumeResponseListener}
     *
     * @param purchaseToken Token to consume
     */
    public void consumeAsync(String purchaseToken, final String sku) {
        // If we've already scheduled to consume this token - no action is needed
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // The token is recorded before the request is made, so a repeat call is skipped even if
        // the first request never ran or failed.
        mTokensToBeConsumed.add(purchaseToken);

        // Consume the purchase async
        ConsumeResponseListener consumeResponseListener = (billingResult, purchaseToken1) -> {
            MainThreadExecutor.getInstance().post(
                    () -> {
                        if (mBillingUpdatesListener != null) {
                            mBillingUpdatesListener.onConsumeFinished(sku, billingResult.getResponseCode());
                        }
                    });
        };

        // Goes through executeServiceRequest, so a disconnected client reconnects before the
        // consume is sent.
        executeServiceRequest(() -> {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();

            mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
        });
    }

    /**
     * Queries the inventory. This will query all owned items from the server, as well as
     * information on additional products that the app may be interested in.
     */
    public void queryPurchases() {
        executeServiceRequest(() -> {
            // destroy sets the client to null, and this request may run after that.
            if (mBillingClient == null) {
                return;
            }
            // Query for purchases.
            if (isSupportedProductDetails()) {
                // The two queries run concurrently; onQueryPurchasesFinished collects both results
                // before reporting.
                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), (billingResult, purchases) -> {
                    Log.d(TAG, "INAPP onQueryPurchasesResponse:" + billingResult.getResponseCode());
                    onQueryPurchasesFinished(billingResult.getResponseCode() == 0, "inapp", purchases);
                });

                if (areSubscriptionsSupported()) {
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, purchases) -> {
                        Log.d(TAG, "SUBS onQueryPurchasesResponse:" + billingResult.getResponseCode());
                        onQueryPurchasesFinished(billingResult.getResponseCode() == 0, "subs", purchases);
                    });
                } else {
                    // Recording "subs" as a failed result when subscriptions are unsupported lets
                    // the inapp result alone complete the round.
                    onQueryPurchasesFinished(false, "subs", null);
                }
            } else {
                // Same flow using the overload that takes the product type as a plain string.
                mBillingClient.queryPurchasesAsync("inapp", (billingResult, purchases) -> {
                    Log.d(TAG, "INAPP onQueryPurchasesResponse:" + billingResult.getResponseCode());
                    onQueryPurchasesFinished(billingResult.getResponseCode() == 0, "inapp", purchases);
                });

                if (areSubscriptionsSupported()) {
                    mBillingClient.queryPurchasesAsync("subs", (billingResult, purchases) -> {
                        Log.d(TAG, "SUBS onQueryPurchasesResponse:" + billingResult.getResponseCode());
                        onQueryPurchasesFinished(billingResult.getResponseCode() == 0, "subs", purchases);
                    });
                } else {
                    onQueryPurchasesFinished(false, "subs", null);
                }
            }

        });
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        // Fails when the placeholder public key was not replaced
        if (publicKey.contains("CONSTRUCT_YOUR")) {
            // Thrown rather than returning false, so it propagates out of handlePurchase into the
            // background task.
            throw new RuntimeException("Please update your app's public key at: "
                    + "BASE_64_ENCODED_PUBLIC_KEY");
        }

        try {
            // An IOException from verification counts as an invalid signature, so the purchase is
            // skipped.
            return Security.verifyPurchase(publicKey, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Starts in-app purchase flow for given Product.
     *
     * @param sku
     * @param productType
     */
    public void initiatePurchaseFlow(final String sku, final String productType, String obfuscatedAccountId) {
        // Uses the activity given to the constructor and passes null for oldSkus.
        initiatePurchaseFlow(sku, null, productType,
                mActivity, obfuscatedAccountId);
    }

    public void initiatePurchaseFlow(final String sku, final String productType, Activity activity, String obfuscatedAccountId) {
        // Same as above but launches the flow from the caller's activity.
        initiatePurchaseFlow(sku, null, productType,
                activity, obfuscatedAccountId);
    }

    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        // The client is released and cleared only when isReady() returns true; otherwise the field keeps
        // its reference.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    public void querySkuProductDetailsAsync(final String productType,
                                            final List<String> skuList,
                                            SkuDetailsResponseListener listener) {
        skuDetailsResponseListener = listener;
        // Results arrive in onSkuDetailsResponse, which caches them and forwards them to the
        // listener stored above.
        executeServiceRequest(() -> {
            SkuDetailsParams.Builder builder =
                    SkuDetailsParams.newBuilder();
            builder.setSkusList(skuList).setType(productType);
            mBillingClient.querySkuDetailsAsync(builder.build(), BillingManager.this);
        });
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
        // The stored listener is called on BackgroundExecutor, not on the main thread.
        BackgroundExecutor.execute(() -> {
            if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    // Duplicates are detected with contains, so repeated queries for the same sku
                    // do not grow the cache.
                    if (!mSkuDetails.contains(skuDetails)) {
                        mSkuDetails.add(skuDetails);
                    }
                }
            }

            if (skuDetailsResponseListener != null) {
                skuDetailsResponseListener.onSkuDetailsResponse(billingResult, skuDetailsList);
            }
        });
    }

    /**
     * Matches getSku case-insensitively and returns the first match, or null when none is cached.
     */
    public SkuDetails getSkuDetailBySkuId(String skuId) {
        SkuDetails details = null;
        try {
            if (mSkuDetails.size() > 0) {
                for (SkuDetails detail : mSkuDetails) {
                    if (skuId.equalsIgnoreCase(detail.getSku())) {
                        details = detail;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A null skuId throws inside the loop when the cache is not empty; it is printed here
            // and null is returned.
            e.printStackTrace();
        }
        return details;
    }

    /**
     * Query Product details ASYNC
     */
    public void queryProductDetailsAsync(final String productType, final List<String> productIds,
                                         ProductDetailsResponseListener listener) {
        productDetailsResponseListener = listener;
        executeServiceRequest(() -> {
            // Each id becomes one Product with the same productType, and all are sent in a single
            // request.
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

            for (String id : productIds) {
                QueryProductDetailsParams.Product product =
                        QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build();
                productList.add(product);
            }
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, BillingManager.this);
        });
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                         @NonNull List<ProductDetails> productDetailsList) {
        BackgroundExecutor.execute(() -> {
            // Details are cached only on a response code of 0; the listener still receives the
            // list and result on any other code.
            if (billingResult.getResponseCode() == 0 && !productDetailsList.isEmpty()) {
                for (ProductDetails productDetails : productDetailsList) {
                    if (!mProductDetails.contains(productDetails)) {
                        mProductDetails.add(productDetails);
                    }
                }
            }

            if (productDetailsResponseListener != null) {
                productDetailsResponseListener.onProductDetailsResponse(billingResult, productDetailsList);
            }
        });
    }

    /**
     * Matches getProductId case-insensitively; a null skuId with a non-empty cache throws, is
     * caught, reported to ErrorReporter and yields null.
     */
    private ProductDetails getProductDetailBySkuId(String skuId) {
        ProductDetails productDetails = null;
        try {
            if (mProductDetails.size() > 0) {
                for (ProductDetails productDetail : mProductDetails) {
                    if (skuId.equalsIgnoreCase(productDetail.getProductId())) {
                        productDetails = productDetail;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
        return productDetails;
    }

    @Nullable
    private ProductDetails.SubscriptionOfferDetails getSubscriptionOfferDetails(ProductDetails productDetails) {
        // Returns null when the product has no subscription offers, for example a product with no
        // subscription offer details.
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetails == null || subscriptionOfferDetails.isEmpty()) {
            return null;
        }
        // With several offers, the first one whose getOfferId() is non-empty is preferred. If none
        // qualifies, or there is only one offer, the first offer is returned.
        if (subscriptionOfferDetails.size() > 1) {
            for (ProductDetails.SubscriptionOfferDetails detail : subscriptionOfferDetails) {
                if (!TextUtils.isEmpty(detail.getOfferId())) {
                    return detail;
                }
            }
        }
        return subscriptionOfferDetails.get(0);
    }

    /**
     * Get Pricing Phases List for Subscription
     */
    @Nullable
    public List<ProductDetails.PricingPhase> getSubscriptionOfferPricingPhase(ProductDetails productDetails) {
        // Returns null when there is no offer or its pricing phase list is empty, so callers only
        // need to test for null.
        ProductDetails.SubscriptionOfferDetails details = getSubscriptionOfferDetails(productDetails);
        if (details != null) {
            List<ProductDetails.PricingPhase> pricingPhaseList = details.getPricingPhases().getPricingPhaseList();
            if (!pricingPhaseList.isEmpty()) {
                return pricingPhaseList;
            }
        }
        return null;
    }

    public String getPriceStrById(String sku) {
        // The same feature check picks which cache to search, matching the path the details were
        // queried on.
        if (isSupportedProductDetails()) {
            ProductDetails productDetail = getProductDetailBySkuId(sku);
            if (productDetail != null) {
                // The type is compared case-insensitively; any other type is treated as a
                // subscription and priced from its pricing phases.
                if ("inapp".equalsIgnoreCase(productDetail.getProductType())) {
                    ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetail.getOneTimePurchaseOfferDetails();
                    if (offerDetails != null) {
                        return offerDetails.getFormattedPrice();
                    }
                } else {
                    List<ProductDetails.PricingPhase> pricingPhaseList = getSubscriptionOfferPricingPhase(productDetail);
                    if (pricingPhaseList != null) {
                        for (ProductDetails.PricingPhase phase : pricingPhaseList) {
                            // The first phase with getPriceAmountMicros() above 0 wins, so phases
                            // with 0 are skipped. For phases of 0 and then 5, the second phase's
                            // getFormattedPrice() is returned.
                            if (phase.getPriceAmountMicros() > 0) {
                                return phase.getFormattedPrice();
                            }
                        }
                    }
                }
            }
            // Fallback when no details are cached, an inapp product has no offer, or no phase has
            // a positive getPriceAmountMicros().
            return "$24.99";
        } else {
            // SkuDetails path: getPrice gives the formatted price, with the same literal fallback
            // when the sku is not cached.
            SkuDetails skuDetails = getSkuDetailBySkuId(sku);
            if (skuDetails == null) {
                return "$24.99";
            }
            return skuDetails.getPrice();
        }

    }

    /**
     * Price in micros, following the same lookup as getPriceStrById but returning 0 instead of a
     * fallback string.
     */
    public long getPriceAmountById(String sku) {
        if (isSupportedProductDetails()) {
            // Stays 0 when the product is not cached, has no subscription phases, or only has free
            // phases.
            long priceAmount = 0;
            ProductDetails productDetail = getProductDetailBySkuId(sku);
            if (productDetail != null) {
                if ("inapp".equalsIgnoreCase(productDetail.getProductType())) {
                    ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetail.getOneTimePurchaseOfferDetails();
                    if (offerDetails != null) {
                        return offerDetails.getPriceAmountMicros();
                    }
                } else {
                    List<ProductDetails.PricingPhase> pricingPhaseList = getSubscriptionOfferPricingPhase(productDetail);
                    if (pricingPhaseList != null) {
                        for (ProductDetails.PricingPhase phase : pricingPhaseList) {
                            // Example: phases of 0 and 24990000 micros give 24990000, the first
                            // paid phase.
                            if (phase.getPriceAmountMicros() > 0) {
                                priceAmount = phase.getPriceAmountMicros();
                                break;
                            }
                        }
                    }
                }
            }
            return priceAmount;
        } else {
            SkuDetails skuDetails = getSkuDetailBySkuId(sku);
            if (skuDetails == null) {
                return 0;
            }
            return skuDetails.getPriceAmountMicros();
        }
    }

    public void showInMessage(Activity activity) {
        // The check result only gates the call below and is logged.
        BillingResult result = mBillingClient.isFeatureSupported("bbb");
        Log.d(TAG, "showInAppMessages:" + result.getResponseCode() + ", " + result.getDebugMessage());

        // Only -2 stops here; every other code, including errors, still calls showInAppMessages.
        if (result.getResponseCode() == -2) {
            return;
        }

        InAppMessageParams inAppMessageParams = InAppMessageParams.newBuilder()
                .addInAppMessageCategoryToShow(2)
                .build();
        // The result is only logged; codes 0 and 1 get names, any other code is printed as a
        // number.
        mBillingClient.showInAppMessages(activity, inAppMessageParams, inAppMessageResult -> {
            if (inAppMessageResult.getResponseCode() == 0) {
                Log.d(TAG, "showInAppMessages:>>> " + "NO_ACTION_NEEDED");
            } else if (inAppMessageResult.getResponseCode() == 1) {
                Log.d(TAG, "showInAppMessages:>>> " + "SUBSCRIPTION_STATUS_UPDATED");
            } else {
                Log.d(TAG, "showInAppMessages:>>> " + inAppMessageResult.getResponseCode());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
        // Handling runs on BackgroundExecutor because handlePurchase verifies signatures and may
        // start consume or acknowledge requests.
        BackgroundExecutor.execute(() -> {
            if (result.getResponseCode() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }

                // mPurchases is not cleared on this path, so the posted list also holds verified
                // purchases added since the last completed purchase query round.
                MainThreadExecutor.getInstance().post(() -> {
                    if (mBillingUpdatesListener != null) {
                        mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
                    }
                });
            } else if (result.getResponseCode() == 1) {
                Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                MainThreadExecutor.getInstance().post(() -> {
                    if (mBillingUpdatesListener != null) {
                        mBillingUpdatesListener.onPurchaseError(1, getErrorDesc(1));
                    }
                });
            } else {
                // Every other case lands here, including code 0 with a null purchase list, which
                // reports 0 with "OK".
                Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.getResponseCode() + " errorMsg = " + result.getDebugMessage());
                MainThreadExecutor.getInstance().post(() -> {
                    if (mBillingUpdatesListener != null) {
                        mBillingUpdatesListener.onPurchaseError(result.getResponseCode(), getErrorDesc(result.getResponseCode()));
                    }
                });
            }
        });
    }

    /**
     * Returns the value Billing client response code or BILLING_MANAGER_NOT_INITIALIZED if the
     * client connection response was not received yet.
     */
    public int getBillingClientResponseCode() {
        // Stays -1 until the first setup callback has run on the background executor.
        return mBillingClientResponseCode;
    }

    /**
     * Start a purchase flow
     */
    public void initiatePurchaseFlow(final String skuId, final ArrayList<String> oldSkus,
                                     final String productType, Activity activity, String obfuscatedAccountId) {
        // Runs through executeServiceRequest, so a disconnected client reconnects before the flow
        // starts.
        executeServiceRequest(() -> {
            Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));


            if (isSupportedProductDetails()) {
                // The flow needs cached details; the constructor caches only the two subscription
                // ids.
                ProductDetails productDetail = getProductDetailBySkuId(skuId);
                if (productDetail != null) {
                    BillingFlowParams.ProductDetailsParams.Builder params =
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail);


                    ProductDetails.SubscriptionOfferDetails offerDetails = getSubscriptionOfferDetails(productDetail);
                    if (offerDetails != null) {
                        // Only products with a subscription offer get setOfferToken; for others
                        // getSubscriptionOfferDetails returns null and the call is skipped.
                        params.setOfferToken(offerDetails.getOfferToken());
                    }

                    // Exactly one product is purchased per flow.
                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(params.build());

                    BillingFlowParams purchaseParams =
                            BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                    // The launch result is only logged; the purchase outcome arrives later in
                    // onPurchasesUpdated.
                    BillingResult billingResult = mBillingClient.launchBillingFlow(activity, purchaseParams);
                    Log.d(TAG, "Launch billing flow suc = " + (billingResult.getResponseCode() == 0));
                } else {
                    // No flow is launched here; details are only queried and cached, so the caller
                    // has to start the purchase again once they arrive.
                    queryProductDetailsAsync(productType, Collections.singletonList(skuId), productDetailsResponseListener);
                }
            } else {
                SkuDetails skuDetails = getSkuDetailBySkuId(skuId);
                if (skuDetails != null) {
                    BillingFlowParams purchaseParams =
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(obfuscatedAccountId).build();
                    BillingResult billingResult = mBillingClient.launchBillingFlow(activity, purchaseParams);
                    Log.d(TAG, "Launch billing flow suc = " + (billingResult.getResponseCode() == 0));
                } else {
                    Log.d(TAG, "purchase sku not found : " + skuId);
                    // As above, the flow is not launched, only the missing sku details are
                    // requested.
                    querySkuProductDetailsAsync(productType, Collections.singletonList(skuId), skuDetailsResponseListener);
                }
            }
        });
    }

    /**
     * Returns the activity given to the constructor.
     */
    public Context getContext() {
        return mActivity;
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());
                // State changes and the success runnable run on BackgroundExecutor, off the
                // client's callback thread.
                BackgroundExecutor.execute(() -> {
                    if (billingResult.getResponseCode() == 0) {
                        // Set before running executeOnSuccess, so service requests it makes run
                        // directly instead of starting another connection.
                        mIsServiceConnected = true;
                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    }
                    // Written after the runnable, so code inside the runnable still reads the
                    // previous value.
                    mBillingClientResponseCode = billingResult.getResponseCode();
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next executeServiceRequest call reconnects before running its request.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Returns a readable name for a billing response code.
     */
    private String getErrorDesc(int billingResult) {
        // Gives a readable name for a response code, for example 7 gives "ITEM_ALREADY_OWNED"; -3
        // and 1 both give "USER_CANCELED", and unlisted codes give "unknow".
        switch (billingResult) {
            case -3:
                return "USER_CANCELED";
            case -2:
                return "BILLING_UNAVAILABLE";
            case -1:
                return "SERVICE_DISCONNECTED";
            case 0:
                return "OK";
            case 1:
                return "USER_CANCELED";
            case 2:
                return "SERVICE_UNAVAILABLE";
            case 3:
                return "BILLING_UNAVAILABLE";
            case 4:
                return "ITEM_UNAVAILABLE";
            case 5:
                return "DEVELOPER_ERROR";
            case 6:
                return "ERROR";
            case 7:
                return "ITEM_ALREADY_OWNED";
            case 8:
                return "ITEM_NOT_OWNED";
            default:
                return "unknow";
        }
    }
}

package com.bramerix.dojo.CBG_IAP;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app purchases through Google Play's store (Play Billing Library). launchPurchaseFlow is
 * static, so the billing client, the products and the purchase state are held statically.
 */
public class CBG_IAP implements BillingClientStateListener, PurchasesUpdatedListener,
        ProductDetailsResponseListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener {

    public static final int PURCHASE_STATE_NONE = 0;
    public static final int PURCHASE_STATE_PURCHASING = 1;
    public static final int PURCHASE_STATE_PURCHASED = 2;
    public static final int PURCHASE_STATE_FAILED = 3;

    String TAG = "SDL";

    /** True while the connection to the store is up. */
    public boolean iapAvailable = false;
    public String localCurrencyCode = "";

    static BillingClient billingClient;
    /** Each registered product id, and whether it is consumable. */
    static final Map<String, Boolean> products = new HashMap<>();
    static final Map<String, ProductDetails> productDetails = new HashMap<>();
    static int purchaseState = PURCHASE_STATE_NONE;

    public void init(Activity activity) {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        iapAvailable = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        Log.d(TAG, "IAP: setup finished, available = " + iapAvailable);
        if (iapAvailable) {
            queryProductDetails();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        iapAvailable = false;
        Log.d(TAG, "IAP: disconnected");
    }

    public void addProduct(String productCode, boolean consumable) {
        products.put(productCode, consumable);
        if (iapAvailable) {
            queryProductDetails();
        }
    }

    private void queryProductDetails() {
        if (products.isEmpty()) {
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productCode : products.keySet()) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productCode)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build(), this);
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        Log.d(TAG, "IAP: product details response = " + billingResult.getResponseCode());
        for (ProductDetails details : productDetailsList) {
            productDetails.put(details.getProductId(), details);
            localCurrencyCode = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        }
    }

    public boolean hasDownloadedItems() {
        return !productDetails.isEmpty();
    }

    public String getItemPriceString(String sku) {
        ProductDetails details = productDetails.get(sku);
        return details == null ? "" : details.getOneTimePurchaseOfferDetails().getFormattedPrice();
    }

    public float getItemPriceFloat(String sku) {
        ProductDetails details = productDetails.get(sku);
        return details == null ? 0 : details.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f;
    }

    public static void launchPurchaseFlow(Activity activity, String sku) {
        ProductDetails details = productDetails.get(sku);
        if (billingClient == null || !billingClient.isReady() || details == null) {
            Log.d("SDL", "IAP: cannot purchase " + sku);
            purchaseState = PURCHASE_STATE_FAILED;
            return;
        }
        purchaseState = PURCHASE_STATE_PURCHASING;
        List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        params.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
        BillingResult result = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            purchaseState = PURCHASE_STATE_FAILED;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.d(TAG, "IAP: purchase failed = " + billingResult.getResponseCode());
            purchaseState = PURCHASE_STATE_FAILED;
            return;
        }
        for (Purchase purchase : purchases) {
            // A pending purchase stays purchasing until the store reports it again.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            purchaseState = PURCHASE_STATE_PURCHASED;
            if (Boolean.TRUE.equals(products.get(purchase.getProducts().get(0)))) {
                // Consumed, so that it can be bought again.
                billingClient.consumeAsync(
                        ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), this);
            } else if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), this);
            }
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Log.d(TAG, "IAP: consumed " + purchaseToken + " = " + billingResult.getResponseCode());
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.d(TAG, "IAP: acknowledged = " + billingResult.getResponseCode());
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void clearPurchaseFlags() {
        purchaseState = PURCHASE_STATE_NONE;
    }

    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        iapAvailable = false;
    }
}

package com.bramerix.dojo;

import static com.bramerix.dojo.AppLog.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bramerix.dojo.CBG_IAP.CBG_IAP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The store connection, products and prices, and purchases, against the store's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IapTest {
    private ActivityController<SDLActivityDojo> controller;
    private SDLActivityDojo activity;

    @Before
    public void start() throws Exception {
        File catalogue = File.createTempFile("catalogue", ".properties");
        catalogue.deleteOnExit();
        Files.writeString(catalogue.toPath(), "gold.price=0,99 \u20ac\ngold.micros=990000\ngold.currency=EUR\n"
                + "noads.price=4,49 \u20ac\nnoads.micros=4490000\nnoads.currency=EUR\n");
        System.setProperty("billing.catalogue", catalogue.getPath());
        controller = Robolectric.buildActivity(SDLActivityDojo.class).setup();
        activity = controller.get();
    }

    @Test
    public void storeConnectsAndIsReleased() {
        assertFalse(activity.iap_isAvaliable());
        activity.iap_init();
        assertTrue(activity.iap_isAvaliable());

        controller.pause().stop().destroy();
        assertFalse(activity.iap_isAvaliable());
    }

    @Test
    public void pricesComeFromTheStore() {
        activity.iap_addProduct("gold", true);
        activity.iap_init();
        activity.iap_addProduct("noads", false);
        activity.iap_addProduct("ruby", true);

        assertTrue(activity.iap_hasDownloadedItems());
        assertEquals("0,99 \u20ac", activity.iap_getItemPriceString("gold"));
        assertEquals(4.49f, activity.iap_getItemPriceFloat("noads"), 0.0001f);
        assertEquals("EUR", activity.getLocalCurrencyCode());
        assertEquals("", activity.iap_getItemPriceString("ruby"));
        assertEquals(0f, activity.iap_getItemPriceFloat("ruby"), 0f);
    }

    @Test
    public void cancelledOrUnknownPurchaseFails() {
        activity.iap_init();
        activity.iap_addProduct("gold", true);

        activity.iap_purchaseItem("gold");
        assertEquals(CBG_IAP.PURCHASE_STATE_FAILED, activity.iap_getPurchaseState());
        activity.iap_clearPurchaseFlags();
        assertEquals(CBG_IAP.PURCHASE_STATE_NONE, activity.iap_getPurchaseState());

        activity.iap_purchaseItem("ruby");
        assertEquals(CBG_IAP.PURCHASE_STATE_FAILED, activity.iap_getPurchaseState());
    }

    @Test
    public void paidConsumableIsConsumedAndOtherAcknowledged() throws Exception {
        activity.iap_init();
        activity.iap_addProduct("gold", true);
        activity.iap_addProduct("noads", false);
        BillingResult paid = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

        activity.cbgIAP.onPurchasesUpdated(paid, Collections.singletonList(
                new Purchase("{\"productIds\":[\"gold\"],\"purchaseToken\":\"t-1\",\"purchaseState\":1}", "")));
        assertEquals(CBG_IAP.PURCHASE_STATE_PURCHASED, activity.iap_getPurchaseState());
        assertTrue(logged("IAP: consumed t-1 = 0"));

        activity.cbgIAP.onPurchasesUpdated(paid, Collections.singletonList(
                new Purchase("{\"productIds\":[\"noads\"],\"purchaseToken\":\"t-2\",\"purchaseState\":1}", "")));
        assertFalse(logged("IAP: consumed t-2 = 0"));
        assertTrue(logged("IAP: acknowledged = 0"));
    }
}

package com.android.vending.billing;

import com.alrero.colourgo.utils.Purchase;

/**
 * Stand-in for the app store's billing service. It answers unpaid: no subscription, and a
 * purchase completes only when a test has set one with completeNextPurchaseForTest.
 */
public class Store {

    private static Purchase nextPurchase;

    public static boolean hasSubscription() {
        return false;
    }

    /**
     * Returns the completed purchase of the product, or null when it was not paid.
     */
    public static Purchase purchase(String productId) {
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        return purchase;
    }

    public static void completeNextPurchaseForTest(Purchase purchase) {
        nextPurchase = purchase;
    }
}

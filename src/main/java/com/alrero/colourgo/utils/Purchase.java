/*
 * Immutable record whose seven fields are set once in the constructor and only read afterwards.
 * Its values are stored as given, with no checks or interpretation here.
 */
package com.alrero.colourgo.utils;

/**
 * A completed store purchase, as the store reports it.
 */
public class Purchase {

    private String itemType;
    private String orderId;
    private String packageName;
    private String sku;
    private long purchaseTime;
    /**
     * Kept as the raw int; this class gives it no meaning.
     */
    private int purchaseState;
    private String token;

    public Purchase(String itemType, String orderId, String packageName, String sku, long purchaseTime, int purchaseState, String token) {
        this.itemType = itemType;
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.token = token;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Only the type, order id and sku appear, so the package name, time, state and token stay
        // out of logs. For example, type "subs", order "A1" and sku "s" give
        // "Purchase(type:subs):A1 s".
        return "Purchase(type:" + itemType + "):" + orderId + " " + sku;
    }
}

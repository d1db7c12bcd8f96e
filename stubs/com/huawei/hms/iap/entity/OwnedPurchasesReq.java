// Stand-in for HMS in-app purchase (not served here).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /**
     * Stored but never read, so the price type is ignored here.
     */
    private int priceType;
    private String continuationToken;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}

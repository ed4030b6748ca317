/*
 * Stand-in for the Google Play billing helper: a purchase as the purchase screen's activity result
 * carries it (purchase JSON, signature, billing response code, activity result code, item type).
 */
package com.google.pay;

public class OrderParam {
    public String purchaseData;
    public String dataSignature;
    public String currBuyType;
    public int responseCode;
    public int resultCode;

    /** The purchase JSON, or "" when there is none. */
    @Override
    public String toString() {
        return purchaseData == null ? "" : purchaseData;
    }
}

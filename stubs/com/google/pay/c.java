/*
 * Stand-in for the Google Play billing helper: answer to a product query (a_2.a(sku, c)).
 * a(priceMicros, currencyCode, title): found; a(code, message): the query failed; a(): no such
 * product.
 */
package com.google.pay;

public interface c {
    void a(long priceMicros, String currencyCode, String title);

    void a(int code, String message);

    void a();
}

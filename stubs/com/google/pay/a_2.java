/*
 * Stand-in for the Google Play billing helper: the billing client. It plays the store locally and
 * answers unpaid: a purchase screen ends cancelled unless a test has called setNextPurchasePaid.
 * The store's product list is empty until a test adds products (addProductForTest).
 *
 *   a_2(activity, key, b)      connects; b.a(false) then b.b() follow on the main thread
 *   e()                        connected and not disposed
 *   a(sku, c)                  product query
 *   a(activity, sku, orderId)  starts the purchase screen (a plain intent nothing on the host
 *                              answers) for a result with REQUEST_CODE; orderId goes into the
 *                              purchase as developerPayload
 *   a(int, int, Intent)        the host forwards that result here; true when it was ours
 *   a(type, data, signature)   consumes an owned purchase
 *   d()                        reports owned purchases not yet consumed
 *   b()                        disposes the client
 * Callbacks are posted to the main thread. Purchases carry an empty signature: the stand-in
 * cannot sign as the store.
 */
package com.google.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class a_2 {
    public static final int REQUEST_CODE = 0x5301;
    public static final String ACTION_PURCHASE = "com.google.pay.STAND_IN_PURCHASE";

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final int RESPONSE_OK = 0;
    private static final int ITEM_NOT_OWNED = 8;

    /** A product in the store's list. */
    private static final class Product {
        final long priceMicros;
        final String currencyCode;
        final String title;

        Product(long priceMicros, String currencyCode, String title) {
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
            this.title = title;
        }
    }

    /** The store, shared by every client: its products by sku and the owned purchases by JSON. */
    private static final Map<String, Product> PRODUCTS = new HashMap<String, Product>();
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<String, Purchase>();
    private static boolean nextPurchasePaid;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final b callback;
    private final String packageName;
    private volatile boolean connected;
    private volatile boolean disposed;
    private String pendingSku;
    private String pendingOrderId;

    public a_2(Activity activity, String publicKey, b callback) {
        this.callback = callback;
        this.packageName = activity.getPackageName();
        post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                a_2.this.callback.a(false);
                a_2.this.callback.b();
            }
        });
    }

    /** Test only: whether the next purchase screen ends paid (used once). */
    public static synchronized void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    /** Test only: puts a product in the store's list. */
    public static synchronized void addProductForTest(String sku, long priceMicros, String currencyCode, String title) {
        PRODUCTS.put(sku, new Product(priceMicros, currencyCode, title));
    }

    /** Test only: empties the store (products, owned purchases) and clears the paid flag. */
    public static synchronized void resetForTest() {
        PRODUCTS.clear();
        OWNED.clear();
        nextPurchasePaid = false;
    }

    public boolean e() {
        return connected && !disposed;
    }

    public void a(final String sku, final c listener) {
        final Product product;
        synchronized (a_2.class) {
            product = PRODUCTS.get(sku);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (product == null) {
                    listener.a();
                } else {
                    listener.a(product.priceMicros, product.currencyCode, product.title);
                }
            }
        });
    }

    public void a(Activity activity, String sku, String orderId) {
        pendingSku = sku;
        pendingOrderId = orderId;
        activity.startActivityForResult(new Intent(ACTION_PURCHASE), REQUEST_CODE);
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingSku == null) {
            return false;
        }
        String sku = pendingSku;
        String orderId = pendingOrderId;
        pendingSku = null;
        pendingOrderId = null;
        boolean paid;
        synchronized (a_2.class) {
            paid = nextPurchasePaid;
            nextPurchasePaid = false;
        }
        if (!paid) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.a();
                }
            });
            return true;
        }
        final OrderParam orderParam = new OrderParam();
        try {
            Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseJson(sku, orderId), "");
            synchronized (a_2.class) {
                OWNED.put(purchase.getOriginalJson(), purchase);
            }
            orderParam.purchaseData = purchase.getOriginalJson();
            orderParam.dataSignature = purchase.getSignature();
            orderParam.currBuyType = purchase.getItemType();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        orderParam.responseCode = RESPONSE_OK;
        orderParam.resultCode = resultCode;
        post(new Runnable() {
            @Override
            public void run() {
                callback.a(orderParam);
            }
        });
        return true;
    }

    public void a(String itemType, String purchaseData, String signature) {
        final Purchase purchase;
        synchronized (a_2.class) {
            purchase = OWNED.remove(purchaseData);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    callback.a(purchase);
                } else {
                    callback.a(ITEM_NOT_OWNED, "item not owned");
                    callback.a(ITEM_NOT_OWNED);
                }
            }
        });
    }

    public void d() {
        final List<Purchase> owned;
        synchronized (a_2.class) {
            owned = new ArrayList<Purchase>(OWNED.values());
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Purchase purchase : owned) {
                    callback.b(purchase);
                }
            }
        });
    }

    public void b() {
        disposed = true;
        connected = false;
        pendingSku = null;
        pendingOrderId = null;
    }

    /** Posts a callback that is dropped if the client is disposed first. */
    private void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    r.run();
                }
            }
        });
    }

    private String purchaseJson(String sku, String orderId) throws JSONException {
        SecureRandom random = new SecureRandom();
        JSONObject json = new JSONObject();
        json.put("orderId", String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)));
        json.put("packageName", packageName);
        json.put("productId", sku);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("developerPayload", orderId);
        json.put("purchaseToken", UUID.randomUUID().toString());
        return json.toString();
    }
}

/*
 * Stand-in for the Google Play billing helper: the billing events of an a_2 client, all on the
 * main thread.
 *   a(boolean)    setup done; true means billing is unavailable
 *   b()           connected; the owner may then ask for owned purchases (a_2.d())
 *   b(Purchase)   an owned purchase not yet consumed (found by a_2.d())
 *   a(OrderParam) the purchase screen returned a purchase
 *   a(Purchase)   a purchase was consumed: delivered
 *   a()           the user cancelled the purchase screen
 *   a(int)        a billing error code
 *   a(int,String) a billing error code with its text
 */
package com.google.pay;

public abstract class b {

    public b() {
    }

    public abstract void a(boolean unavailable);

    public void b() {
    }

    public abstract void b(Purchase purchase);

    public abstract void a(OrderParam orderParam);

    public abstract void a(Purchase purchase);

    public void a() {
    }

    public abstract void a(int code);

    public void a(int code, String message) {
    }
}

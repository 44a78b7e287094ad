/*
 * Holds one process-wide boolean, set by processCheckout and read by isCheckout; it starts as
 * false.
 */
package com.cyledor.app.utils;

public class Utility {

    private static boolean checkout;

    public static void processCheckout(boolean status) {
        checkout = status;
    }

    public static boolean isCheckout() {
        return checkout;
    }
}

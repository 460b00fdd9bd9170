/*
 * Stand-in for the channel SDK's payment result.
 */
package com.melredor.sdk;

public class MLPayResult {
    public final boolean paid;

    public MLPayResult(boolean paid) {
        this.paid = paid;
    }
}

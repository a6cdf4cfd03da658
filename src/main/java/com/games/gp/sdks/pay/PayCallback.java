/*
 * Receives an outcome: the product code on success, or the code and a message on failure.
 */
package com.games.gp.sdks.pay;

public interface PayCallback {
    void OnSuccess(String sku);

    void OnFail(String sku, String msg);
}

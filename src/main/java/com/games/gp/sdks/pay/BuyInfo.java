/*
 * Holds one purchase's store type, product code, name, price, index, month flag and result
 * callback.
 */
package com.games.gp.sdks.pay;

class BuyInfo {
    String payType;
    String chargeId;
    String chargeName;
    String chargePrice;
    int chargeIndex;
    boolean isMonth;
    PayCallback callback;
}

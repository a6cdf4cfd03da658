/*
 * Shared base for the store classes. It keeps the activity set by dealInit, and subclasses launch
 * purchases through it, so dealInit must run before any buy. It declares buying, month checks and
 * upgrades. It finishes purchases through end, which logs to PayLogManager and then calls the
 * BuyInfo's callback. checkMonths and listed test product codes against the lists Payment returns.
 */
package com.games.gp.sdks.pay;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

abstract class PayBase {
    protected Activity mActivity;

    void dealInit(Activity act) {
        mActivity = act;
    }

    abstract void Buy(BuyInfo info);

    abstract void CheckMulMonthValidate(List<BuyInfo> products, PayCallback callback);

    abstract void upgradeMonthCharge(BuyInfo oldInfo, BuyInfo newInfo, PayCallback callback);

    /**
     * Default for stores that use no activity result. It returns false so the caller knows the
     * result was not handled.
     */
    boolean onHandleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    static boolean listed(String[] products, String code) {
        // A null list counts as not listed instead of throwing.
        return products != null && Arrays.asList(products).contains(code);
    }

    /**
     * OnSuccess for each product that setProducts lists as a month product and the store holds.
     */
    void checkMonths(List<BuyInfo> products, Collection<String> held, PayCallback callback) {
        boolean any = false;
        for (BuyInfo info : products) {
            if (held.contains(info.chargeId) && listed(Payment.getAllMonthProducts(), info.chargeId)) {
                any = true;
                callback.OnSuccess(info.chargeId);
            }
        }
        // A single OnFail with an empty product code is sent only when nothing matched, which
        // includes an empty list.
        if (!any) {
            callback.OnFail("", "no month product held");
        }
    }

    void end(BuyInfo info, boolean paid, String msg) {
        // The record is logged before the callback runs, with outcome "paid" or the failure
        // message, such as "result 0".
        PayLogManager.add(info, paid ? "paid" : msg);
        if (paid) {
            info.callback.OnSuccess(info.chargeId);
        } else {
            info.callback.OnFail(info.chargeId, msg);
        }
    }
}

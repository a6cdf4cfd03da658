/*
 * Runs Play Store purchases by starting PlayStoreActivity for a result and finishing them when
 * that result comes back. Buy and upgradeMonthCharge both go through buy, which stores the pending
 * BuyInfo in mBuying. onHandleActivityResult reads that BuyInfo, so a result can only be matched
 * after a buy has set it. Paid normal products are consumed, and month products stay held.
 */
package com.games.gp.sdks.pay;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.PlayStoreActivity;

import java.util.List;

class GooglePay extends PayBase {
    private static final int REQUEST_BUY = 10001;
    /**
     * Set by buy and read when the activity result arrives.
     */
    private BuyInfo mBuying;

    @Override
    void Buy(BuyInfo info) {
        buy(info, null);
    }

    @Override
    void upgradeMonthCharge(BuyInfo oldInfo, BuyInfo newInfo, PayCallback callback) {
        newInfo.callback = callback;
        buy(newInfo, oldInfo.chargeId);
    }

    private void buy(BuyInfo info, String oldCode) {
        mBuying = info;
        // Month products go to the store as "subs" and others as "inapp". oldCode is null for a
        // plain buy and is the old product code for an upgrade.
        mActivity.startActivityForResult(PlayStoreActivity.intent(mActivity, info.chargeId,
                info.isMonth ? "subs" : "inapp", oldCode), REQUEST_BUY);
    }

    @Override
    void CheckMulMonthValidate(List<BuyInfo> products, PayCallback callback) {
        checkMonths(products, PlayStoreActivity.held, callback);
    }

    @Override
    boolean onHandleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false tells the caller that this result was not handled here.
        if (requestCode != REQUEST_BUY) {
            return false;
        }
        boolean paid = resultCode == Activity.RESULT_OK;
        // Only a paid product listed among the normal products is consumed, so a bought
        // subscription such as vip stays in the held set.
        if (paid && listed(Payment.getAllNormalProducts(), mBuying.chargeId)) {
            PlayStoreActivity.consume(mBuying.chargeId);
        }
        end(mBuying, paid, "result " + resultCode);
        return true;
    }
}

/*
 * Passes purchases to MiPaySdk.pay, whose listener finishes each one through end; it succeeds only
 * when the code equals PAID. An upgrade is a plain buy of the new product with the new callback,
 * and the old product code is not used. Month checks read MiPaySdk.held.
 */
package com.games.gp.sdks.pay;

import com.xiaomi.pay.MiPaySdk;

import java.util.List;

class MiPay extends PayBase {
    @Override
    void Buy(final BuyInfo info) {
        MiPaySdk.pay(mActivity, info.chargeId, new MiPaySdk.Listener() {
            @Override
            public void finish(int code) {
                end(info, code == MiPaySdk.PAID, "code " + code);
            }
        });
    }

    @Override
    void upgradeMonthCharge(BuyInfo oldInfo, BuyInfo newInfo, PayCallback callback) {
        newInfo.callback = callback;
        Buy(newInfo);
    }

    @Override
    void CheckMulMonthValidate(List<BuyInfo> products, PayCallback callback) {
        checkMonths(products, MiPaySdk.held, callback);
    }
}

/*
 * Collects one text record per finished purchase in a static list. flush writes every record to
 * Logger and then empties the list.
 */
package com.games.gp.sdks.pay;

import com.games.gp.sdks.Logger;

import java.util.ArrayList;
import java.util.List;

class PayLogManager {
    private static final List<String> records = new ArrayList<>();

    static void add(BuyInfo info, String outcome) {
        // The record holds type, code, price and outcome, e.g. "gp gems 0.99 result 0".
        records.add(info.payType + " " + info.chargeId + " " + info.chargePrice + " " + outcome);
    }

    static void flush() {
        for (String record : records) {
            Logger.d("pay " + record);
        }
        records.clear();
    }
}

/*
 * Reports whether the MiPaySdk class can be loaded, returning false when loading it throws
 * ClassNotFoundException.
 */
package com.games.gp.sdks.ad.util;

public class DataCenter {
    public static boolean hasMiPay() {
        try {
            Class.forName("com.xiaomi.pay.MiPaySdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

// Stand-in for Xiaomi's payment SDK, which no reachable registry serves: pay answers cancelled
// unless a test sets paid; held has the month products a test adds.
package com.xiaomi.pay;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class MiPaySdk {
    public static final int PAID = 0;
    public static final int CANCELLED = -1;
    public static boolean paid;
    public static final Set<String> held = new HashSet<>();

    public interface Listener {
        void finish(int code);
    }

    public static void pay(Activity activity, String productCode, Listener listener) {
        listener.finish(paid ? PAID : CANCELLED);
    }
}

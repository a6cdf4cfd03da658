// Stand-in for Google Play's billing, which no reachable registry serves: a purchase screen that
// answers unpaid unless a test sets paid; held has the products a test adds.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class PlayStoreActivity extends Activity {
    public static boolean paid;
    public static final Set<String> held = new HashSet<>();

    public static Intent intent(Context context, String sku, String type, String oldSku) {
        return new Intent(context, PlayStoreActivity.class).putExtra("sku", sku)
                .putExtra("type", type).putExtra("oldSku", oldSku);
    }

    public static void consume(String sku) {
        held.remove(sku);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(paid ? RESULT_OK : RESULT_CANCELED, getIntent());
        finish();
    }
}

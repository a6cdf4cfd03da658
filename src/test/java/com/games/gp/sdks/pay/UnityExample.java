/*
 * Shows the order of calls a Unity game makes: InitPay and setProducts come before buys and
 * checks, and the activity forwards each activity result to Payment.HandleActivityResult.
 * answerStore completes one pending Play Store launch for tests.
 */
package com.games.gp.sdks.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.PlayStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The start: Unity's activity and one run of its scripts' calls. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    public static class UnityActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // GooglePay finishes a purchase only in onHandleActivityResult, so results must be
            // forwarded here.
            Payment.HandleActivityResult(requestCode, resultCode, data);
        }
    }

    static Intent answerStore(Activity unity) {
        // Takes the next unanswered launch and starts PlayStoreActivity with its intent; that
        // activity's onCreate sets its result and finishes at once.
        ShadowActivity.IntentForResult started = shadowOf(unity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(PlayStoreActivity.class, started.intent).setup().get();
        // Delivers the screen's result code and intent back to unity, which triggers
        // onActivityResult and so reaches Payment.
        shadowOf(unity).receiveResult(started.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        // Returned so that tests can read its extras, such as type and oldSku.
        return started.intent;
    }

    @Test
    public void run() {
        Activity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        Payment.InitPay(unity);
        Payment.setProducts(new String[] {"gems"}, new String[] {"vip"});
        Payment.Buy("{\"type\":\"gp\",\"code\":\"gems\",\"price\":\"0.99\"}", "Shop");
        answerStore(unity);
        Payment.CheckMonthValidate("{\"code\":\"vip\"}", "Shop");
        Payment.Buy("{\"type\":\"mi\",\"code\":\"gems\",\"price\":\"0.99\"}", "Shop");
    }
}

/*
 * Robolectric tests that call Payment the way Unity does, passing JSON product strings and a game
 * object name, and check the messages that reach UnityPlayer. setUp resets the static store state
 * and the message list. It then builds a UnityActivity, initialises Payment and registers the
 * products. Each Play purchase is answered through UnityExample.answerStore, which feeds the
 * store's result back through the activity.
 */
package com.games.gp.sdks.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.android.vending.billing.PlayStoreActivity;
import com.games.gp.sdks.Logger;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.pay.MiPaySdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private Activity unity;

    @Before
    public void setUp() {
        // The stores and UnityPlayer keep their state in statics, so it is cleared before every
        // test; otherwise messages and held products from earlier tests would carry over.
        UnityPlayer.messages.clear();
        PlayStoreActivity.paid = false;
        PlayStoreActivity.held.clear();
        MiPaySdk.paid = false;
        MiPaySdk.held.clear();
        unity = Robolectric.buildActivity(UnityExample.UnityActivity.class).setup().get();
        Payment.InitPay(unity);
        // The first array holds normal products and the second holds month products, which gives
        // the consume and month-check outcomes asserted below.
        Payment.setProducts(new String[] {"gems"}, new String[] {"vip", "gold"});
    }

    /**
     * Builds the JSON a script passes, e.g. product("gp","gems") gives
     * {"type":"gp","code":"gems","price":"0.99"}. The type selects the store.
     */
    private static String product(String type, String code) {
        return "{\"type\":\"" + type + "\",\"code\":\"" + code + "\",\"price\":\"0.99\"}";
    }

    @Test
    public void unpaidBuyFailsWithItsRecordAndOtherResultsAreNotHandled() {
        Payment.Buy(product("gp", "gems"), "Shop");
        // PlayStoreActivity.paid is false, so the store answers RESULT_CANCELED, which is 0; this
        // gives the "result 0" message.
        UnityExample.answerStore(unity);
        assertEquals(Arrays.asList("Shop.OnFail {\"goodsId\":\"gems\",\"msg\":\"result 0\"}"),
                UnityPlayer.messages);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Logger.TAG);
        assertEquals("pay gp gems 0.99 result 0", logs.get(logs.size() - 1).msg);
        // Request code 1 is not REQUEST_BUY, so the result is not handled and no message is added.
        assertFalse(Payment.HandleActivityResult(1, Activity.RESULT_OK, null));
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void paidBuyConsumesNormalProductsAndKeepsMonthProducts() {
        PlayStoreActivity.paid = true;
        // Both products start held. Only vip remains afterwards, because gems is a normal product
        // and gets consumed.
        PlayStoreActivity.held.addAll(Arrays.asList("gems", "vip"));
        Payment.Buy(product("gp", "gems"), "Shop");
        UnityExample.answerStore(unity);
        Payment.Buy(product("gp", "vip"), true, "Shop");
        // The extra true marks a month product, so the store is asked for type "subs".
        assertEquals("subs", UnityExample.answerStore(unity).getStringExtra("type"));
        assertEquals(Collections.singleton("vip"), PlayStoreActivity.held);
        assertEquals(Arrays.asList("Shop.OnSuccess gems", "Shop.OnSuccess vip"), UnityPlayer.messages);
    }

    @Test
    public void monthChecksReportHeldMonthProductsOnly() {
        PlayStoreActivity.held.addAll(Arrays.asList("gems", "vip"));
        Payment.CheckMonthValidate(product("gp", "vip"), "Vip");
        // gems is held but is not a month product, and the bare 1 is not a product, so this call
        // sends only the one OnSuccess for vip.
        Payment.CheckMulMonthValidate("[{\"code\":\"gems\"},{\"code\":\"vip\"},1]", "Vip");
        // An empty list matches nothing, so one OnFail with an empty code follows, shown as
        // "Vip.OnFail ".
        Payment.CheckMulMonthValidate("[]", "Vip");
        assertEquals(Arrays.asList("Vip.OnSuccess vip", "Vip.OnSuccess vip", "Vip.OnFail "),
                UnityPlayer.messages);
    }

    @Test
    public void upgradeHandsPlayTheOldCodeAndReportsTheNewOne() {
        PlayStoreActivity.paid = true;
        Payment.upgradeMonthCharge(product("gp", "vip"), product("gp", "gold"), "Vip");
        // The launch intent carries the old product code as oldSku, while the success reports the
        // new code, gold.
        assertEquals("vip", UnityExample.answerStore(unity).getStringExtra("oldSku"));
        assertEquals(Arrays.asList("Vip.OnSuccess gold"), UnityPlayer.messages);
    }

    @Test
    public void miJobsGoThroughMiPay() {
        // MiPaySdk.paid is still false here, so this buy fails with CANCELLED, which is -1.
        Payment.Buy(product("mi", "gems"), "Shop");
        MiPaySdk.paid = true;
        // gold is held so that the later month check succeeds; the upgrade itself succeeds because
        // of MiPaySdk.paid.
        MiPaySdk.held.add("gold");
        Payment.upgradeMonthCharge(product("mi", "vip"), product("mi", "gold"), "Vip");
        Payment.CheckMonthValidate(product("mi", "gold"), "Vip");
        assertEquals(Arrays.asList("Shop.OnFail {\"goodsId\":\"gems\",\"msg\":\"code -1\"}",
                "Vip.OnSuccess gold", "Vip.OnSuccess gold"), UnityPlayer.messages);
    }

    @Test
    public void unregisteredTypesFail() {
        // No store is registered for type x, and the test expects three messages from these three
        // calls.
        Payment.Buy(product("x", "gems"), "Shop");
        Payment.CheckMonthValidate(product("x", "vip"), "Vip");
        Payment.upgradeMonthCharge(product("x", "vip"), product("x", "gold"), "Vip");
        assertEquals(3, UnityPlayer.messages.size());
    }
}

/*
 * Routes purchase, subscription-check and subscription-upgrade requests from Unity to a payment
 * backend picked by the "type" field of a JSON product description. InitPay must run first: it
 * registers a GooglePay handler under "gp" and, when DataCenter.hasMiPay() is true, a MiPay
 * handler under "mi" in a static map that every later call reads. Each entry point parses the JSON
 * into a BuyInfo, builds a PayCallback that answers the named Unity object through
 * UnityPlayer.UnitySendMessage, and hands both to the chosen PayBase. setProducts stores the
 * product id lists that package code reads through the two getters.
 */
package com.games.gp.sdks.pay;

import android.app.Activity;
import android.content.Intent;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.DataCenter;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Payment {
    /**
     * Keyed by pay type and filled only by InitPay, so before InitPay runs every lookup misses and
     * each request fails with "no pay logic".
     */
    private static HashMap<String, PayBase> payLogics = new HashMap<>();
    private static String[] mAllNormalProducts = null;

    static String[] getAllNormalProducts() {
        return mAllNormalProducts;
    }

    static String[] getAllMonthProducts() {
        return mAllMonthProducts;
    }

    private static String[] mAllMonthProducts = null;

    private static PayBase getPayLogic(String type) {
        // Returns null for any unregistered type, for example "mi" when DataCenter.hasMiPay() was
        // false at init.
        return payLogics.containsKey(type) ? payLogics.get(type) : null;
    }

    public static void InitPay(Activity act) {
        PayBase payLogic = new GooglePay();
        payLogic.dealInit(act);
        payLogics.put("gp", payLogic);

        if (DataCenter.hasMiPay()) {
            payLogic = new MiPay();
            payLogic.dealInit(act);
            payLogics.put("mi", payLogic);
        }
    }

    /**
     * A charge that fails to parse leaves the list empty, which CheckMonthsValidate reports as a
     * "no data" failure.
     */
    public static void CheckMonthValidate(String chargeInfo, String callbackName) {
        List<BuyInfo> list = new ArrayList<>();
        BuyInfo buyInfo = parse(chargeInfo);
        if (buyInfo != null) {
            buyInfo.isMonth = true;
            list.add(buyInfo);
        }
        CheckMonthsValidate(list, callbackName);
    }

    public static void CheckMulMonthValidate(String chargeInfos, String callbackName) {
        List<BuyInfo> list = new ArrayList<>();
        try {
            // The try wraps the whole loop, so a malformed array or a non-object element stops
            // parsing there, and the entries already collected are still validated.
            JSONArray array = new JSONArray(chargeInfos);
            for (int i = 0; i < array.length(); i++) {
                BuyInfo buyInfo = parse(array.getJSONObject(i).toString());
                if (buyInfo != null) {
                    buyInfo.isMonth = true;
                    list.add(buyInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CheckMonthsValidate(list, callbackName);
    }

    /**
     * Missing keys get defaults: type "gp", empty code, name and price, and cId -1, so "{}" yields
     * a Google Play BuyInfo with an empty id. It returns null only when the string is not a JSON
     * object, because the BuyInfo is created after the JSONObject constructor succeeds.
     */
    private static BuyInfo parse(String product) {
        BuyInfo buyProduct = null;
        try {
            JSONObject obj = new JSONObject(product);
            buyProduct = new BuyInfo();
            buyProduct.payType = obj.optString("type", "gp");
            buyProduct.chargeId = obj.optString("code", "");
            buyProduct.chargeName = obj.optString("name", "");
            buyProduct.chargePrice = obj.optString("price", "");
            buyProduct.chargeIndex = obj.optInt("cId", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buyProduct;
    }

    private static void CheckMonthsValidate(List<BuyInfo> product, final String callbackName) {
        Logger.e("CheckMonthValidate");

        PayCallback callback = new PayCallback() {
            @Override
            public void OnSuccess(String sku) {
                Logger.d("CheckMonthValidate OnSuccess " + sku);
                UnityPlayer.UnitySendMessage(callbackName, "OnSuccess", sku);
            }

            @Override
            public void OnFail(String sku, String msg) {
                Logger.d("CheckMonthValidate OnFail " + sku + "__" + msg);
                // Unlike the Buy and upgrade callbacks, failure here sends an empty string and
                // drops the sku and message.
                UnityPlayer.UnitySendMessage(callbackName, "OnFail", "");
            }
        };

        if (product == null || product.size() == 0) {
            callback.OnFail("", "no data");
            return;
        }

        // The backend is chosen from the first entry's payType only, and the whole list goes to it
        // even if later entries name another type.
        PayBase payLogic = getPayLogic(product.get(0).payType);
        if (payLogic == null) {
            callback.OnFail("", "no pay logic");
            return;
        }
        payLogic.CheckMulMonthValidate(product, callback);
    }

    public static void Buy(String product, String callbackName) {
        Buy(product, false, callbackName);
    }

    /**
     * On failure Unity receives a JSON string such as {"goodsId":"sku1","msg":"no pay logic"};
     * both outcomes then flush PayLogManager.
     */
    public static void Buy(String product, boolean isMonth, final String callbackName) {
        PayCallback callback = new PayCallback() {
            @Override
            public void OnSuccess(String sku) {
                Logger.d("Buy OnSuccess " + sku);
                UnityPlayer.UnitySendMessage(callbackName, "OnSuccess", sku);
                PayLogManager.flush();
            }

            @Override
            public void OnFail(String sku, String msg) {
                Logger.d("Buy OnFail " + sku + "__" + msg);
                JSONObject data = new JSONObject();
                try {
                    data.put("goodsId", sku);
                    data.put("msg", msg);
                } catch (Exception e) {
                }
                UnityPlayer.UnitySendMessage(callbackName, "OnFail", data.toString());
                PayLogManager.flush();
            }
        };
        BuyInfo buyProduct = parse(product);
        buyProduct.isMonth = isMonth;
        // The callback travels inside the BuyInfo, so PayBase.Buy receives it with the product
        // rather than as a separate argument.
        buyProduct.callback = callback;

        PayBase payLogic = getPayLogic(buyProduct.payType);
        if (payLogic == null) {
            callback.OnFail(buyProduct.chargeId, "no pay logic");
            return;
        }
        payLogic.Buy(buyProduct);
    }


    public static void upgradeMonthCharge(String oldProduct, String newProduct, final String callbackName) {
        PayCallback callback = new PayCallback() {
            @Override
            public void OnSuccess(String sku) {
                Logger.d("UpGrade OnSuccess " + sku);
                UnityPlayer.UnitySendMessage(callbackName, "OnSuccess", sku);
                PayLogManager.flush();
            }

            @Override
            public void OnFail(String sku, String msg) {
                Logger.d("UpGrade OnFail " + sku + "__" + msg);
                JSONObject data = new JSONObject();
                try {
                    data.put("goodsId", sku);
                    data.put("msg", msg);
                } catch (Exception e) {
                }
                UnityPlayer.UnitySendMessage(callbackName, "OnFail", data.toString());
                PayLogManager.flush();
            }
        };

        BuyInfo oProduct = parse(oldProduct);
        oProduct.isMonth = true;
        BuyInfo nProduct = parse(newProduct);
        nProduct.isMonth = true;
        // Only the new product's type picks the backend; the old product's type is not checked.
        PayBase payLogic = getPayLogic(nProduct.payType);
        if (payLogic == null) {
            callback.OnFail(nProduct.chargeId, "no pay logic");
            return;
        }
        payLogic.upgradeMonthCharge(oProduct, nProduct, callback);
    }


    /**
     * Only the "gp" handler sees activity results, so this returns false when it is absent or does
     * not claim the request.
     */
    public static boolean HandleActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);

        boolean handle = false;
        PayBase gpLogic = getPayLogic("gp");
        if (gpLogic != null) {
            handle = gpLogic.onHandleActivityResult(requestCode, resultCode, data);
        }
        return handle;
    }


    /**
     * The arrays are kept as passed, and either may be null; the log lines print true in that
     * case.
     */
    public static void setProducts(String[] normalProducts, String[] monthProducts) {
        mAllNormalProducts = normalProducts;
        mAllMonthProducts = monthProducts;
        Logger.e("mAllNormalProducts setProducts " + (mAllNormalProducts == null));
        Logger.e("mAllMonthProducts setProducts " + (mAllMonthProducts == null));
        if (mAllNormalProducts != null) {
            Logger.e(Arrays.deepToString(mAllNormalProducts));
        }
        if (mAllMonthProducts != null) {
            Logger.e(Arrays.deepToString(mAllMonthProducts));
        }
    }

}

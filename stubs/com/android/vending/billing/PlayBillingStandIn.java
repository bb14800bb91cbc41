// Stand-in for Google Play's billing service; see IInAppBillingService. The store's catalogue is the
// table below. Nothing is owned and a buy request ends on PurchaseActivity without a purchase; only a
// test adds to OWNED_SKUS.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayBillingStandIn extends IInAppBillingService.Stub {
    static final PlayBillingStandIn INSTANCE = new PlayBillingStandIn();
    /** Product ids the user owns. */
    public static final List<String> OWNED_SKUS = new ArrayList<String>();
    /** The store's catalogue: product id to title and price. */
    private static final Map<String, String[]> CATALOGUE = new LinkedHashMap<String, String[]>();

    static {
        CATALOGUE.put("g7_tmaa1712001.subscription3.49", new String[]{"Weekly VIP", "$3.49"});
        CATALOGUE.put("g7_tmaa1712001.subscription7.99", new String[]{"Monthly VIP", "$7.99"});
        CATALOGUE.put("g7_tmaa1712001.subscription8.99", new String[]{"VIP Plus", "$8.99"});
        CATALOGUE.put("g7_tmaa1712001.subscription39.99", new String[]{"Annual VIP", "$39.99"});
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String[] item = CATALOGUE.get(sku);
            if (item != null) {
                // Google Play's details also carry fields such as price_amount_micros and
                // price_currency_code; this holds only the five shown, and echoes the type as
                // asked instead of checking it.
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"title\":\"" + item[0]
                        + "\",\"price\":\"" + item[1] + "\",\"description\":\"" + item[0] + "\"}");
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (!CATALOGUE.containsKey(sku)) {
            bundle.putInt("RESPONSE_CODE", 4);
        } else if (OWNED_SKUS.contains(sku)) {
            bundle.putInt("RESPONSE_CODE", 7);
        } else {
            Context context = ActivityThread.currentApplication();
            Intent purchase = new Intent(context, PurchaseActivity.class).putExtra("sku", sku);
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String sku : OWNED_SKUS) {
            items.add(sku);
            data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
                    + "\",\"purchaseState\":0,\"purchaseToken\":\"token." + sku + "\"}");
            // Google Play signs each purchase's data with the app's key; here every signature is
            // empty.
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }
}

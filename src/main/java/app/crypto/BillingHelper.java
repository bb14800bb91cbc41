/*
 * Binds Google Play's billing service, asks whether subscriptions are supported, and later reads
 * the owned subscriptions, plus SKU details on request, into a SkuRegistry on a worker thread. The
 * two steps share the service field: onServiceConnected sets it and onServiceDisconnected clears
 * it, so startSetup must have connected before queryInventoryAsync is called. Both steps report
 * through a BillingResult, where 0 means success. Inventory results are posted back to the main
 * looper.
 */
package app.crypto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of Google Play's in-app billing service (API 3, subscriptions): binds the service, checks
 * that subscriptions are supported, and reads the owned subscriptions and, on request, their SKU
 * details into a SkuRegistry. Results come back on the main thread.
 */
public class BillingHelper {
    private final Context context;
    /**
     * Bound to the main looper, so the inventory listener runs on the UI thread even though the
     * query runs on its own thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by the binder callbacks and read by the query thread without synchronization; it is
     * null until the service connects and again after a disconnect.
     */
    private IInAppBillingService service;
    /**
     * Only decides whether the query result message is logged; setup results are never logged.
     */
    private boolean debugLogging;

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, SkuRegistry inventory);
    }

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void setDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * The listener hears exactly once per connection: at once with code 3 if binding fails,
     * otherwise from onServiceConnected. A disconnect clears the service but does not call the
     * listener.
     */
    public void startSetup(final SetupListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                BillingResult result;
                try {
                    // Any non-zero code is passed on unchanged with the "not available" message,
                    // so callers should check isSuccess rather than match the text.
                    int response = service.isBillingSupported(3, context.getPackageName(), "subs");
                    result = new BillingResult(response, response == 0 ? "Setup successful." : "Subscriptions not available.");
                } catch (Exception e) {
                    // Any exception from the call, not only a RemoteException, becomes the fixed
                    // code -1001.
                    result = new BillingResult(-1001, "RemoteException while setting up in-app billing.");
                }
                listener.onSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When bindService returns false the connection never fires, so the failure is reported
        // here instead.
        if (!context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(InventoryListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    /**
     * SKU details are fetched only when querySkuDetails is true, skus is non-null and the owned
     * purchases were read with code 0.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final InventoryListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SkuRegistry inventory = new SkuRegistry();
                BillingResult result;
                try {
                    // If setup has not connected, service is null; the resulting exception is
                    // caught below and reported as -1001 with the exception text.
                    Bundle owned = service.getPurchases(3, context.getPackageName(), "subs", null);
                    int response = owned.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        // One purchase JSON that fails to parse throws out of the loop, and the
                        // whole refresh ends as -1001.
                        for (String purchase : purchases) {
                            inventory.addPurchase(new PurchaseRecord(purchase));
                        }
                        if (querySkuDetails && skus != null) {
                            Bundle query = new Bundle();
                            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
                            Bundle details = service.getSkuDetails(3, context.getPackageName(), "subs", query);
                            // Overwrites the owned-purchases code, so the result reflects the
                            // details call. For example, owned 0 and details 5 gives result 5,
                            // "Error refreshing inventory.", while the inventory still holds the
                            // purchases.
                            response = details.getInt("RESPONSE_CODE");
                            if (response == 0) {
                                for (String json : details.getStringArrayList("DETAILS_LIST")) {
                                    SkuDetails sku = new SkuDetails("subs", json);
                                    inventory.addSku(sku);
                                }
                            }
                        }
                    }
                    result = new BillingResult(response, response == 0 ? "Inventory refresh successful." : "Error refreshing inventory.");
                } catch (Exception e) {
                    result = new BillingResult(-1001, "Error refreshing inventory: " + e);
                }
                if (debugLogging) {
                    Log.d("BillingHelper", result.getMessage());
                }
                final BillingResult finalResult = result;
                // Posted on every path, failures included, with whatever the inventory holds at
                // that point.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }
}

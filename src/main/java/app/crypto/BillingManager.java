/*
 * Connects the activity to the Play Store in-app billing service, loads four subscription
 * products, reports their formatted prices, records whether any of them is owned, and launches
 * subscription purchases. The constructor binds the service, and its connection callback fills the
 * service field that purchase and unbind rely on. startSetup builds a BillingHelper; once setup
 * succeeds it fills skus and queries inventory. inventoryListener then stores the result, posts
 * price text to the main thread and writes the vip_type flag through PrefsHelper. purchase reads
 * that flag and starts a flow only while the stored value is 0.
 */
package app.crypto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.jalsatix.coloring.numbercoloring.game.free.App;
import com.jalsatix.coloring.numbercoloring.game.free.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BillingManager {

	IInAppBillingService service;

	private Activity activity;

	private ServiceConnection connection;

	private BillingHelper helper;

	/**
	 * Bound to the main looper so price callbacks run on the UI thread, whatever thread delivers
	 * the inventory result.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public SkuRegistry inventory;

	private JSONArray skus;

	/**
	 * Runs when the inventory query finishes and does nothing on a failed result or once helper is
	 * null.
	 */
	BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result, final SkuRegistry inventory) {
			if (helper != null && !result.isFailure()) {

				BillingManager.this.inventory = inventory;

				// Walks the product ids that startSetup put into skus and skips any the inventory
				// does not know.
				for (int i = 0; i < skus.length(); i++) {
					try {
						final String sku = skus.getString(i);

						if (inventory.getSku(sku) != null) {
							// Posting puts priceListener calls on the main thread; the final
							// copies of sku and inventory let the Runnable read them later.
							handler.post(new Runnable() {
								@Override
								public void run() {

									// The item type text picks the callback: a type containing
									// "Weekly" gives "then X/week" with X the store price,
									// "Monthly" gives "1 month for X", "Annual" gives "1 year for
									// X", and any other type gives no call.
									if (inventory.getSku(sku).getItemType().contains("Weekly")) {

										if (priceListener != null) {
											priceListener.onWeekly("then " + inventory.getSku(sku).getPrice() + "/week");
										}

									} else

									if (inventory.getSku(sku).getItemType().contains("Monthly")) {

										if (priceListener != null) {
											priceListener.onMonthly("1 month for " + inventory.getSku(sku).getPrice());
										}

									} else

									if (inventory.getSku(sku).getItemType().contains("Annual")) {

										if (priceListener != null) {
											priceListener.onAnnual("1 year for " + inventory.getSku(sku).getPrice());
										}

									}

								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Ownership is checked for each of the four ids queried in startSetup.
				boolean hasLite = inventory.containsPurchase("g7_tmaa1712001.subscription3.49");

				boolean hasPerfect = inventory.containsPurchase("g7_tmaa1712001.subscription7.99");

				boolean hasVip = inventory.containsPurchase("g7_tmaa1712001.subscription39.99");

				boolean hasNew = inventory.containsPurchase("g7_tmaa1712001.subscription8.99");

				// "vip_type" is 1 while any subscription is owned, else 0
				if (hasPerfect || hasVip || hasNew || hasLite) {
					PrefsHelper.putInt2("vip_type", 1);
				} else {
					PrefsHelper.putInt2("vip_type", 0);
				}

			}
		}
	};

	/**
	 * May be null; every call site checks it before use.
	 */
	public PriceListener priceListener;

	public BillingManager(Activity activity) {
        this.activity = activity;

		// service is set when the binding connects and cleared when it drops, so purchase and
		// unbind can see null before connection or after a loss.
		connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {

				service = IInAppBillingService.Stub.asInterface(binder);

				try {
					service.getPurchases(3, App.getInstance().getPackageName(), "subs", null).getString("orderId");
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		};

		// The bind targets the Play Store package; BIND_AUTO_CREATE starts the service if it is
		// not running.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		activity.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Must be called before prices or ownership are known, since inventory, skus and the vip_type
	 * flag are only updated through this chain.
	 */
	public void startSetup() {
		helper = new BillingHelper(activity, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArgEMe5X4/iuLhCaahs7lzN4b8aVfVzTJFfnVek3FzjSNX5tU7vcazY+mEESUqPiDyWkdKZHrJh8Etc7vFXwVxSyMKFsF70rG5iIRpsFg7UT2HC/3sQkhvfHFFzIIRbqf40045sjUGPPWHFkdzRwZj84GOAqWpKpcIrXPSp6vVnpYDuF+HydERAUqGDTOhcxSE+ydjVGP0mF2Spz2QzPacWs3gWKWa3/ZTFGcmRJD5sEpbbRx/HeCg9nftTIuz4KAtb7I0CyB2pBgVD74nKgxEgSCSg8dOAm8sHwyInomscf2etz8NRVnDDgKhtJvrJ6kMBt9H55f9TRN5I+dwe2i2wIDAQAB");
		helper.startSetup(new BillingHelper.SetupListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				if (result.isSuccess()) {

					if (helper != null) {

						ArrayList<String> skuList = new ArrayList<String>();
						skuList.add("g7_tmaa1712001.subscription3.49");
						skuList.add("g7_tmaa1712001.subscription8.99");
						skuList.add("g7_tmaa1712001.subscription7.99");
						skuList.add("g7_tmaa1712001.subscription39.99");

						// skus is set before the query starts so inventoryListener can iterate it.
						skus = new JSONArray(skuList);

						helper.queryInventoryAsync(true, skuList, inventoryListener);
					}

				}
			}
		});
	}

	/**
	 * id is sent as both the product id and the developer payload of a subs purchase, using
	 * billing API version 3.
	 */
	public void purchase(String id) {

		// A stored vip_type other than 0 makes this call do nothing.
		if (PrefsHelper.getInt2("vip_type", 0) == 0) {

			try {

				Bundle buyIntentBundle = service.getBuyIntent(3, App.getInstance().getPackageName(), id, "subs", id);

				PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");

				// Response code 0 means success in this billing API; any other code returns
				// silently. Request code 1001 comes back to the activity's onActivityResult.
				if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
							1001,
							new Intent(),
							Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
				}

			} catch (Exception e) {
				// Any exception in the chain, including a service that is not yet bound, ends in
				// the not-supported dialog.
				showNotSupportedDialog();
			}

		}

	}

	/**
	 * Unbinds only while service is non-null, that is, connected and not since disconnected.
	 */
	public void unbind() {
		if (service != null) {
			activity.unbindService(connection);
		}
	}

	public void setPriceListener(PriceListener priceListener) {
		this.priceListener= priceListener;
	}

	private void showNotSupportedDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle(App.getInstance().getResources().getString(R.string.common_notice));
		dialogBuilder.setMessage(App.getInstance().getResources().getString(R.string.billing_not_supported_message));
		dialogBuilder.setPositiveButton(App.getInstance().getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogBuilder.show();
	}

	/**
	 * Each method receives a complete display string, not a bare price.
	 */
	public static interface PriceListener {
		public void onWeekly(String price);
		public void onMonthly(String price);
		public void onAnnual(String price);
	}

}

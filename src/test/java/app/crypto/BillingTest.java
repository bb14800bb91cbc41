/*
 * Runs the VIP subscription through the main screen: the launch-time ownership check, the offer
 * dialog's price labels, the purchase request and its result, and what VIP switches off. State
 * passes through PrefsHelper's vip_type and the OWNED_SKUS set. Steps that finish asynchronously
 * are awaited with waitFor rather than asserted at once.
 */
package app.crypto;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.android.vending.billing.PlayBillingStandIn;
import com.android.vending.billing.PurchaseActivity;
import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.activity.ColorActivity;
import com.jalsatix.coloring.numbercoloring.game.free.activity.MainActivityX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP subscription: the launch check, the offer and its purchase, and what VIP turns off. */
public class BillingTest extends AppTestCase {

    @Test
    public void withNothingOwnedTheLaunchCheckLeavesTheUserUnpaid() throws Exception {
        // vip_type starts at 1, so the wait passes only once the launch check writes 0 for a user
        // who owns nothing.
        PrefsHelper.putInt2("vip_type", 1);
        startMain();
        waitFor(() -> PrefsHelper.getInt2("vip_type", 1) == 0);
    }

    @Test
    public void theOfferShowsThePricesAndAnUnpaidPurchaseFails() throws Exception {
        MainActivityX main = startMain();
        // The dialog shown on start is dismissed so that the next latestDialog call returns the
        // offer.
        latestDialog().dismiss();
        main.findViewById(R.id.btn_buy).performClick();
        Dialog offer = latestDialog();
        Button weekly = offer.findViewById(R.id.btn_weekly);
        // The prices arrive asynchronously, so the weekly label is polled until it holds the
        // loaded text.
        waitFor(() -> weekly.getText().toString().equals("then $3.49/week"));
        assertEquals("1 year for $39.99", ((Button) offer.findViewById(R.id.btn_annual)).getText().toString());
        weekly.performClick();
        // The weekly button launches the purchase through an IntentSender with request code 1001,
        // and sending that starts PurchaseActivity.
        ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
        assertEquals(1001, request.requestCode);
        request.send();
        Intent purchase = nextStarted();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, purchase).setup().get();
        // The purchase screen's result code and intent are passed back into main by hand. With
        // nothing paid, this gives the fail toast and vip_type stays 0.
        shadowOf(main).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("fail", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefsHelper.getInt2("vip_type", 0));
    }

    @Test
    public void anOwnedSubscriptionMakesTheUserVipAndDropsTheBanner() throws Exception {
        // Marking the subscription product as owned before launch is what makes the launch check
        // set vip_type to 1.
        PlayBillingStandIn.OWNED_SKUS.add("g7_tmaa1712001.subscription7.99");
        startMain();
        waitFor(() -> PrefsHelper.getInt2("vip_type", 0) == 1);
        // Logs are cleared so that only what ColorActivity logs is checked.
        ShadowLog.clear();
        ColorActivity screen = Robolectric.buildActivity(ColorActivity.class, new Intent(app(), ColorActivity.class)
                .putExtra("id", "Food_A_1").putExtra("bitmap", picture("Food_A_1"))).setup().get();
        // A VIP user gets no SDKAgent ad call, and the banner frame is GONE.
        assertTrue(ShadowLog.getLogsForTag("SDKAgent").isEmpty());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.fr_banner).getVisibility());
    }

    @Test
    public void aPurchaseIsFoundByItsProductId() throws Exception {
        SkuRegistry registry = new SkuRegistry();
        // The registry is searched by the productId in the purchase JSON, not by its
        // purchaseToken.
        registry.addPurchase(new PurchaseRecord("{\"productId\":\"vip.week\",\"purchaseToken\":\"t1\"}"));
        assertTrue(registry.containsPurchase("vip.week"));
        assertFalse(registry.containsPurchase("t1"));
    }
}

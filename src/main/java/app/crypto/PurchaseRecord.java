package app.crypto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned purchase, read from the purchase data JSON Google Play returns.
 */
public class PurchaseRecord {
    private final String sku;
    private final String purchaseToken;

    public PurchaseRecord(String purchaseData) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        sku = o.optString("productId");
        purchaseToken = o.optString("purchaseToken", o.optString("token"));
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}

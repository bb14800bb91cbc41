package app.crypto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds SKU details keyed by product id and purchase records keyed by purchase token; a purchase
 * is found by its product id.
 */
public class SkuRegistry {

    Map<String, SkuDetails> skus = new HashMap<String, SkuDetails>();
    /**
     * Keyed by purchase token, so several records can share one SKU.
     */
    Map<String, PurchaseRecord> purchases = new HashMap<String, PurchaseRecord>();

    SkuRegistry() {
    }

    public SkuDetails getSku(String prodId) {
        return skus.get(prodId);
    }

    public boolean containsPurchase(String prodId) {
        return !getPurchaseTokens(prodId).isEmpty();
    }

    /**
     * Scans every purchase; returns an empty list when no record matches the SKU.
     */
    List<String> getPurchaseTokens(String sku) {
        List<String> tokens = new ArrayList<String>();
        for (PurchaseRecord rec : purchases.values()) {
            if (rec.getSku().equals(sku)) {
                tokens.add(rec.getPurchaseToken());
            }
        }
        return tokens;
    }

    /**
     * A later SKU with the same product id replaces the earlier one.
     */
    void addSku(SkuDetails sd) {
        skus.put(sd.getProductId(), sd);
    }

    void addPurchase(PurchaseRecord pr) {
        purchases.put(pr.getPurchaseToken(), pr);
    }

}

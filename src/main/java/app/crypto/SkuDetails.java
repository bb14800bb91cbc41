/*
 * Parses a product's JSON once in the constructor, keeping the raw text and reading productId,
 * type, price, title and description. Invalid JSON throws JSONException, while a missing key
 * leaves that field as an empty string from optString.
 */
package app.crypto;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /**
     * Kept exactly as passed in, apart from the productId that is read from the JSON.
     */
    String sku;
    String rawJson;
    String productId;
    String type;
    String price;
    String title;
    String description;

    public SkuDetails(String sku, String rawJson) throws JSONException {
        this.sku = sku;
        this.rawJson = rawJson;
        JSONObject o = new JSONObject(this.rawJson);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The kind of subscription, as its title names it: Weekly, Monthly or Annual.
     */
    public String getItemType() {
        return title;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + rawJson;
    }
}

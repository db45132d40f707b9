package ch.rendato.flow.app.iap;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned in-app items whose signature verified, keyed by product id (SKU). The value is the
 * purchase data as the billing service sent it.
 */
public class Inventory {

    private final Map<String, String> mPurchaseMap = new HashMap<>();

    Inventory() {
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    void addPurchase(String sku, String purchaseData) {
        mPurchaseMap.put(sku, purchaseData);
    }
}

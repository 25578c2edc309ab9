// Stand-in for the maker's billing SDK (ByteBilling): how one purchase flow ended.
package com.bytedance.reading.bytebillingapi;

public interface PurchaseActionListener {
    void onPurchaseResult(boolean paid, String message);
}

// Stand-in for the maker's billing SDK (ByteBilling): a subscription product as the store lists it.
package com.bytedance.reading.bytebillingapi;

public class ByteBillingProduct {
    public final String productId;
    public final String price;

    public ByteBillingProduct(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }
}

// Stand-in for the maker's billing SDK (ByteBilling): the store's details of the subscription products.
package com.bytedance.reading.bytebillingapi.listener;

import com.bytedance.reading.bytebillingapi.ByteBillingProduct;

import java.util.List;

public interface ByteBillingQueryProductListener {
    void onProductsResult(List<ByteBillingProduct> products);
}

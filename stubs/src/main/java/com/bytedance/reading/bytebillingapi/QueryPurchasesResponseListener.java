// Stand-in for the maker's billing SDK (ByteBilling): the user's current subscriptions, by product id.
package com.bytedance.reading.bytebillingapi;

import java.util.List;

public interface QueryPurchasesResponseListener {
    void onQueryPurchasesResponse(List<String> purchasedProductIds);
}

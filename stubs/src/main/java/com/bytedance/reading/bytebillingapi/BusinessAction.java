// Stand-in for the maker's billing SDK (ByteBilling): the app's business hooks that the SDK calls around an order.
package com.bytedance.reading.bytebillingapi;

public interface BusinessAction {
}

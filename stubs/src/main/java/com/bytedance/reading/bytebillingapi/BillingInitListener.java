// Stand-in for the maker's billing SDK (ByteBilling): told whether the billing client started.
package com.bytedance.reading.bytebillingapi;

public interface BillingInitListener {
    void onInitResult(boolean success, String message);
}

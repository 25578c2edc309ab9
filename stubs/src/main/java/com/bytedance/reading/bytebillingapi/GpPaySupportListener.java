// Stand-in for the maker's billing SDK (ByteBilling): told whether Google Play can take payments on this device.
package com.bytedance.reading.bytebillingapi;

public interface GpPaySupportListener {
    void onResult(boolean supported);
}

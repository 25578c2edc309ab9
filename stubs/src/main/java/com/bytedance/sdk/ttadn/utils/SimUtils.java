// Stand-in for the maker's TTLink ad network SDK (ttadn): the SIM operator (MCC and MNC) of the device.
package com.bytedance.sdk.ttadn.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.ttadn.core.InternalContainer;

public final class SimUtils {
    private SimUtils() {
    }

    public static String getMNC() {
        Context context = InternalContainer.getContext();
        TelephonyManager telephony = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getSimOperator();
    }
}

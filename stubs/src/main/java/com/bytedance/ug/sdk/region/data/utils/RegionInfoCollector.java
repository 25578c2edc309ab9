// Stand-in for the maker's region SDK: the country codes that the device reports (network, SIM, system locale).
package com.bytedance.ug.sdk.region.data.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class RegionInfoCollector {
    private RegionInfoCollector() {
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getNetworkCountryIso(Context context) {
        TelephonyManager telephony = telephony(context);
        return telephony == null ? null : telephony.getNetworkCountryIso();
    }

    public static String getSimCountryIso(Context context) {
        TelephonyManager telephony = telephony(context);
        return telephony == null ? null : telephony.getSimCountryIso();
    }

    public static String getSystemCountry() {
        return Locale.getDefault().getCountry();
    }
}

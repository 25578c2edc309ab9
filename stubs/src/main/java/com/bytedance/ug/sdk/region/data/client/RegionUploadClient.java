// Stand-in for the maker's region SDK: the region is the one the device itself reports (network, SIM, then locale).
package com.bytedance.ug.sdk.region.data.client;

import android.content.Context;
import android.telephony.TelephonyManager;
import java.util.Locale;

public final class RegionUploadClient {
    /** A region by its ISO 3166 code. */
    public static final class Region {
        public final String code;

        Region(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private RegionUploadClient() {
    }

    public static Region getRegion(Context context, boolean refresh, boolean upload) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = null;
        if (telephony != null) {
            code = telephony.getNetworkCountryIso();
            if (code == null || code.isEmpty()) code = telephony.getSimCountryIso();
        }
        if (code == null || code.isEmpty()) code = Locale.getDefault().getCountry();
        return code == null || code.isEmpty() ? null : new Region(code.toUpperCase(Locale.ROOT));
    }
}

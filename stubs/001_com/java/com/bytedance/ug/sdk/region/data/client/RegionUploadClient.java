// Stand-in for the maker's region SDK: the region is the one RegionStorer keeps (saved, else what the device reports); nothing is uploaded.
package com.bytedance.ug.sdk.region.data.client;

import android.content.Context;

import com.bytedance.ug.sdk.region.data.bean.RegionBean;
import com.bytedance.ug.sdk.region.data.storer.RegionStorer;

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
        RegionBean bean = RegionStorer.getRegionOrNull(context);
        return bean == null || !bean.isValid() ? null : new Region(bean.getRegion().toUpperCase(Locale.ROOT));
    }
}

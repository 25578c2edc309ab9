// Stand-in for the Libra SDK's generated experiment accessors: each reads its experiment through ExperimentManager.
package com.bytedance.dataplatform.ssconfig;

import com.bytedance.dataplatform.ExperimentManager;

public final class Experiments {
    private Experiments() {
    }

    public static boolean isApmDowngradeEnable(boolean isExposure) {
        Boolean value = ExperimentManager.getExperimentValue("apm_downgrade_enable", Boolean.class, Boolean.FALSE, isExposure, true);
        return value != null && value;
    }

    /** The Latin-America single-column undertake type (-1 off, 0-2 the variants); the generated accessor reads it afresh each call. */
    public static Integer getLatamSingleColumnUndertakeTypeV530(boolean refresh) {
        return ExperimentManager.getExperimentValue("latam_single_column_undertake_type_v530", Integer.class, -1, true, true);
    }

    public static BookshelfTabAnchorConfig getBuiltinBookshelfTabAnchorConfigV464(boolean isExposure) {
        BookshelfTabAnchorConfig value = ExperimentManager.getExperimentValue("builtin_book_shelf_tab_anchor_v464", BookshelfTabAnchorConfig.class, new BookshelfTabAnchorConfig(), isExposure, true);
        return value != null ? value : new BookshelfTabAnchorConfig();
    }

    /** The experiment's vids, sent with the bookshelf request. */
    public static class BookshelfTabAnchorConfig {
        private String vids = "";

        public String getVids() {
            return vids;
        }
    }
}

// Stand-in for the ad-mediation core's view binder: the ids of the caller's views for each native-ad asset.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public class PAGViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int decriptionTextId;
    public final int sourceId;
    public final int iconImageId;
    public final int mainImageId;
    public final int mediaViewId;
    public final int callToActionId;
    public final int adChoicesContainerId;
    public final int logoLayoutId;

    private PAGViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        decriptionTextId = builder.decriptionTextId;
        sourceId = builder.sourceId;
        iconImageId = builder.iconImageId;
        mainImageId = builder.mainImageId;
        mediaViewId = builder.mediaViewId;
        callToActionId = builder.callToActionId;
        adChoicesContainerId = builder.adChoicesContainerId;
        logoLayoutId = builder.logoLayoutId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int decriptionTextId;
        private int sourceId;
        private int iconImageId;
        private int mainImageId;
        private int mediaViewId;
        private int callToActionId;
        private int adChoicesContainerId;
        private int logoLayoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder decriptionTextId(int id) {
            decriptionTextId = id;
            return this;
        }

        public Builder sourceId(int id) {
            sourceId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder mediaViewId(int id) {
            mediaViewId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder adChoicesContainerId(int id) {
            adChoicesContainerId = id;
            return this;
        }

        public Builder logoLayoutId(int id) {
            logoLayoutId = id;
            return this;
        }

        public PAGViewBinder build() {
            return new PAGViewBinder(this);
        }
    }
}

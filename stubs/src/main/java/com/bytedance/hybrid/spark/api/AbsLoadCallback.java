// Stand-in for the Spark SDK's page-load callback.
package com.bytedance.hybrid.spark.api;

import com.bytedance.hybrid.spark.SparkContext;
import com.bytedance.lynx.hybrid.base.HybridKitError;
import com.bytedance.lynx.hybrid.base.IKitView;

public abstract class AbsLoadCallback {
    public void onPageDestroy(SparkContext sparkContext) {
    }

    public void onLoadFailed(IKitView view, String url) {
    }

    public void onLoadFailed(IKitView view, String url, HybridKitError error) {
    }
}

// Stand-in for the Spark SDK's page-load callback.
package com.bytedance.hybrid.spark.api;

public abstract class AbsLoadCallback {
}

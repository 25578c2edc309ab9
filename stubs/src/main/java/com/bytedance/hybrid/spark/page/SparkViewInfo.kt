// Stand-in for the Spark SDK: what a mounted Spark view is (its URL).
package com.bytedance.hybrid.spark.page

class SparkViewInfo(val url: String? = null)

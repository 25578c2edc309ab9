// Stand-in for the Spark SDK: a container that can refresh its page.
package com.bytedance.hybrid.spark.api

interface ISparkRefresher

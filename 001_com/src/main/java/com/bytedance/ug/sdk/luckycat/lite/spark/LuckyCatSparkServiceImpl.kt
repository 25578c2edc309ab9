/*
 * Implements the Spark initializer, and every initSpark call creates a new LuckyCatSparkPlugin and
 * registers it with Spark.
 */
package com.bytedance.ug.sdk.luckycat.lite.spark

import android.app.Application
import com.bytedance.hybrid.spark.Spark
import com.bytedance.ug.sdk.luckycat.lite.service.ISparkOpenService

class LuckyCatSparkServiceImpl : ISparkOpenService {
    override fun initSpark(application: Application) {
        Spark.registerSparkPlugin(LuckyCatSparkPlugin())
    }
}

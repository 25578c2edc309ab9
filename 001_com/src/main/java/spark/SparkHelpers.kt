package spark

import android.app.Application
import com.bytedance.hybrid.spark.SparkGlobalContext
import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.IBridgeConfig
import com.bytedance.lynx.hybrid.base.IHybridLogger
import com.bytedance.lynx.hybrid.base.IPrefetchConfig
import com.bytedance.lynx.hybrid.base.IPrepareBlock
import com.bytedance.lynx.hybrid.init.LynxConfig
import com.bytedance.lynx.hybrid.webkit.init.WebConfig

/** The app's identity as Spark's container is told it. */
class SparkBaseInfoConfig(
    deviceId: String,
    isDebug: Boolean,
    region: String,
    appId: String,
    appVersion: String,
) : BaseInfoConfig(deviceId, isDebug, region, appId, appVersion)

/** Creates the WebViews of Spark's web pages. */
class WebViewProvider : WebConfig.WebViewProvider

/** Spark's container log, written through the app's log. */
class LogDelegate : IHybridLogger

/** Handed to Spark's global context at set-up. */
class SparkGlobalInitCallback : SparkGlobalContext.InitCallback

/** What Spark's prefetch worker fetches for its pages. */
class SparkPrefetchConfig : IPrefetchConfig

/** What the container prefetches for its pages. */
class HybridPrefetchConfig : IPrefetchConfig

/** Handles Lynx devtool requests in debug builds. */
class SparkDevtoolProcessor : LynxConfig.DevtoolProcessor

/** The bridges that Spark pages may call. */
class SparkBridgeConfig : IBridgeConfig

/** Runs before the Lynx and web kits start. */
class PrepareBlock(val application: Application) : IPrepareBlock

package sparkapi

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import context.SparkInitContext
import popsub.PopSubController

/** What Spark's pages read of the app at run time: its bridges, common props and login state. */
interface RuntimeInfoProvider {
    fun getXBridgeList(): List<Class<out IDLXBridgeMethod>>

    fun commonProps(): Map<String, Any?>

    fun isLogin(): Boolean
}

/** The host's side of Spark's pages. */
interface HostService

/**
 * The app's dependencies as Spark's set-up takes them; it is the set-up's context, with no pop-up
 * delegate of its own.
 */
interface SparkDepend : SparkInitContext {
    fun provideRuntimeInfo(): RuntimeInfoProvider

    fun provideHostService(): HostService

    override fun getDelegate(): PopSubController? = null
}

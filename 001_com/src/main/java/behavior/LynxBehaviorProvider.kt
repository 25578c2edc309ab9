package behavior

import com.bytedance.lynx.hybrid.init.LynxConfig

/**
 * The native elements that the app adds to Lynx pages; the app adds none of its own.
 */
object LynxBehaviorProvider {
    fun getBehaviors(): List<LynxConfig.Behavior> = emptyList()
}

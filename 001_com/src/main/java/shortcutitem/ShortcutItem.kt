/*
 * Gives each launcher shortcut subclass a fixed label and an in-app jump URL built from
 * UrlBuilder's base URL. The base class keeps the action, rank and enabled flag it is given, and
 * routes a tap through SmartRouter.
 */
package shortcutitem

import android.content.Context
import android.content.Intent
import appservice.UrlBuilder
import com.bytedance.router.SmartRouter

/**
 * One launcher shortcut: its action (also its shortcut id), rank, label and icon, and where a tap on it leads.
 */
abstract class ShortcutItem(private val action: String, private val rank: Int, private val enable: Boolean) {
    fun isEnable(): Boolean = enable
    fun getAction(): String = action
    fun getRank(): Int = rank
    /**
     * Uses the runtime class's simple name, so each subclass reports its own name, e.g.
     * "CoinRetentionShortcut".
     */
    fun getCallerName(): String = javaClass.simpleName
    /**
     * None of the three shortcuts shown overrides this, so each returns null.
     */
    open fun getShortCutIntent(): Intent? = null
    open fun getIconRes(): Int? = e.books.reading.apps.R.drawable.ic_shortcut_placeholder
    abstract fun getShortName(): String?

    /** The in-app page that a tap on this shortcut opens. */
    abstract fun getJumpUrl(): String

    /**
     * The intent is not read; only getJumpUrl() decides where the tap goes.
     */
    fun handleJump(context: Context, intent: Intent) {
        SmartRouter.buildRoute(context, getJumpUrl()).open()
    }
}

class CoinRetentionShortcut(action: String, rank: Int, enable: Boolean) : ShortcutItem(action, rank, enable) {
    override fun getShortName(): String = "Earn coins"
    /**
     * Same main page as ReadRetentionShortcut, differing only in the tab query value.
     */
    override fun getJumpUrl(): String = UrlBuilder.buildBaseUrl() + "main?tab=goldcoin"
}

class ReadRetentionShortcut(action: String, rank: Int, enable: Boolean) : ShortcutItem(action, rank, enable) {
    override fun getShortName(): String = "Keep reading"
    override fun getJumpUrl(): String = UrlBuilder.buildBaseUrl() + "main?tab=bookshelf"
}

class ClearRetentionShortcut(action: String, rank: Int, enable: Boolean) : ShortcutItem(action, rank, enable) {
    override fun getShortName(): String = "Free up space"
    override fun getJumpUrl(): String = UrlBuilder.buildBaseUrl() + "clear_cache"
}

package com.fenrivel.community

import android.graphics.Color
import androidx.appcompat.app.AppCompatDelegate
import com.fenrivel.novel.user.base.IAcctManager
import commentapi.PublishCallback
import commentapi.ServiceConfig
import commentapi.ServiceContext
import commentapi.ServiceInitCallback
import commentcore.CommentCallbackHub
import commentcore.CommentRepository
import publishdialog.StyleConfig

/** Holds the comment service's one manager. */
object PublishServiceFactory {
    val holder = Holder()

    class Holder {
        private val manager = PublishServiceManager()

        fun getManager(): PublishServiceManager = manager
    }
}

/**
 * The comment service: takes the host's config and callbacks at init, and gives the editors the authors' icons
 * and the style of the current day/night mode.
 */
class PublishServiceManager {
    var config: ServiceConfig = ServiceConfig()
        private set
    private val iconProvider = IconProvider()
    private val styleProvider = StyleProvider()

    fun init(context: ServiceContext?, config: ServiceConfig?, initCallback: ServiceInitCallback?, publishCallback: PublishCallback?) {
        config?.let { this.config = it }
        CommentRepository.publishCallback = publishCallback
        CommentCallbackHub.prepareAvailableList()
        initCallback?.onInitFinished(true)
    }

    fun getIconProvider(): IconProvider = iconProvider

    fun getStyleProvider(): StyleProvider = styleProvider

    /** The icons that the comment lists gave for their authors. */
    class IconProvider {
        fun getFeatureIcon(): String = getFeatureIconOf(runCatching { IAcctManager.getInstance().getUserId() }.getOrNull())

        fun getFeatureIconOf(userId: String?): String = CommentRepository.iconOf(userId)
    }

    class StyleProvider {
        fun getStyleConfig(): StyleConfig =
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                StyleConfig(Color.BLACK, Color.WHITE)
            } else {
                StyleConfig(Color.WHITE, Color.BLACK)
            }
    }
}

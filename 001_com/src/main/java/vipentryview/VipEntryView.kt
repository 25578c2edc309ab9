package vipentryview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.vipentryapi.IVipEntryApi
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import vipentry.VipEntryScene

/**
 * A VIP entrance in its container: it shows the entrance text of its scene, hides while there is none or while
 * its screen says so, and opens the VIP page when tapped.
 */
open class VipEntryView(
    private val container: ViewGroup,
    private val scene: VipEntryScene,
    private val enterFrom: String,
    private val bookId: String?,
) {
    val view: TextView = TextView(container.context).apply {
        gravity = Gravity.CENTER
        setOnClickListener { open(it.context) }
    }

    init {
        container.addView(view)
        checkShow(true)
    }

    private fun open(context: Context) {
        // An entrance knows no page, success toast, series or video: those stay unset, and the skin is the default one.
        VipSubscribeDelegator.enterVipPage(context, enterFrom, bookId, null)
    }

    fun checkShow(show: Boolean) {
        val text = impl<IVipEntryApi>()?.getVipEntryText(scene)
        view.text = text
        view.visibility = if (show && !text.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    fun destroy() {
        container.removeView(view)
    }
}

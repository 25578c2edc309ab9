/*
 * Debug hooks for home-screen widget features. They clear or read the add-widget dialog skip log,
 * frequency store and user-action store. They toggle the evaluator's watch-episode and watch-time
 * flags, and trigger a video-watch refresh or an auto-pin. They also show guide dialogs filled
 * with fixed debug text. The short guide overload delegates to the full one, which builds
 * per-style content and shows an AddWidgetGuideDialog.
 */
package com.fenrivel.novel.appwidget.guide

import android.content.Context
import app.network.response.DisplayHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.desktopwidget.AppWidgetMgr
import com.fenrivel.novel.ssconfig.settings.AppWidgetAutoAddBlacklistModel
import com.fenrivel.novel.widget.api.IWidgetDebugService
import com.fenrivel.novel.widgetstrategy.evaluator.WidgetEvaluatorService
import com.fenrivel.novel.widgetstrategy.store.IWidgetFrequencyStore
import com.fenrivel.novel.widgetstrategy.store.IWidgetUserActionStore
import widgetstyle.WidgetStyle
import widgetguide.AddWidgetSkipLogStore
import widgetguide.WidgetGuideContent
import widgettype.WidgetType

class WidgetDebugServiceImpl : IWidgetDebugService {

    override fun clearAddWidgetDialogSkipLogData() {
        AddWidgetSkipLogStore.clear()
    }

    override fun getAddWidgetDialogSkipLogData(): String {
        return AddWidgetSkipLogStore.getSkipLogData()
    }

    override fun clearAddWidgetDialogSceneData() {
        // The store is looked up on every call; if none is registered, the call does nothing.
        ServiceManager.getService(IWidgetFrequencyStore::class.java)?.let {
            it.clearAllSceneData()
        }
        return
    }

    override fun clearUserActionData() {
        ServiceManager.getService(IWidgetUserActionStore::class.java)?.let {
            it.clearAllUserActionData()
        }
        return
    }

    /**
     * These getters and the matching setters read and write shared flags on the evaluator
     * singleton, so a change made here is seen by all of its users.
     */
    override fun getEnableWatchEpisode(): Boolean {
        return WidgetEvaluatorService.instance.enableWatchEpisode
    }

    override fun getEnableWatchTime(): Boolean {
        return WidgetEvaluatorService.instance.enableWatchTime
    }

    override fun clearAddWidgetDialogGlobalData() {
        ServiceManager.getService(IWidgetFrequencyStore::class.java)?.let {
            // Only the gold coin task and video watch types are cleared; global data for any other
            // widget type is kept.
            it.clearAllGlobalData(WidgetType.GOLD_COIN_TASKS.type)
            it.clearAllGlobalData(WidgetType.VIDEO_WATCH.type)
            return
        }
        return
    }

    /**
     * Requires IAppWidgetMgr.service to be an AppWidgetMgr; the cast throws ClassCastException
     * otherwise.
     */
    override fun forceNotifyVideoWatchWidget() {
        (IAppWidgetMgr.service as AppWidgetMgr).notifyVideoWatchWidget(true)
    }

    override fun showAutoPinDeviceBlackList(): List<String> {
        val list = arrayListOf<String>()
        // A null blacklist yields an empty list; otherwise there is one device string per entry,
        // in order, with duplicates kept.
        AppWidgetAutoAddBlacklistModel.getConfig().blackList?.forEach {
            list.add(it.device)
        }
        return list
    }

    override fun setEnableWatchEpisode(enable: Boolean) {
        WidgetEvaluatorService.instance.enableWatchEpisode = enable
    }

    override fun setEnableWatchTime(enable: Boolean) {
        WidgetEvaluatorService.instance.enableWatchTime = enable
    }

    override fun tryAutoPinWidget(widgetType: WidgetType) {
        // The auto-add request is made only when the manager reports it available; otherwise
        // nothing happens.
        if ((IAppWidgetMgr.service as AppWidgetMgr).checkAutoAddAvailable()) {
            (IAppWidgetMgr.service as AppWidgetMgr).requestAutoAddWidget(widgetType)
        }
    }

    override fun showManualAddWidgetDialog(
        widgetType: WidgetType,
        context: Context
    ) {
        val dialog = ManualAddWidgetGuideDialog(widgetType, context)
        dialog.show()
    }

    /**
     * Defaults to the LEGACY style, no amount, and the restriction state reported for this
     * context.
     */
    override fun showAddWidgetGuideDialog(widgetType: WidgetType, context: Context, isFirst: Boolean) {
        showAddWidgetGuideDialog(
            widgetType = widgetType,
            context = context,
            isFirst = isFirst,
            style = WidgetStyle.LEGACY,
            restricted = DisplayHelper.isRestricted(context),
        )
    }

    private fun createDebugWidgetGuideDialogContent(
        type: WidgetStyle,
        amount: String
    ): WidgetGuideContent {
        // With amount "50" this gives "50 Coins", so a REWARD dialog reads "Add Widget & Get 50
        // Coins" with button "Get 50 Coins"; an empty amount gives " Coins".
        val coinText = "$amount Coins"

        // These base fields are shared by every style; the style-specific title, subtitle and
        // button are filled by copy below.
        val content = WidgetGuideContent(
            type = type,
            amount = amount,
            claimRewardsText = DEBUG_REWARD_TITLE,
            checkinText = DEBUG_CHECK_IN_TEXT,
            dailyWatchingText = DEBUG_DAILY_WATCHING_TEXT,
        )

        return when (type) {
            // Only REWARD uses the amount: it substitutes the coin text into the title and button
            // templates and also sets it as the subtitle.
            WidgetStyle.REWARD -> content.copy(
                subtitle = coinText,
                mainTitle = DEBUG_REWARD_TITLE_TEMPLATE.replace(REWARD_AMOUNT_PLACEHOLDER, coinText),
                dialogTitle = DEBUG_REWARD_SUBTITLE,
                dialogBtn = DEBUG_REWARD_BUTTON_TEMPLATE.replace(REWARD_AMOUNT_PLACEHOLDER, coinText),
            )

            WidgetStyle.NO_REWARD -> content.copy(
                mainTitle = DEBUG_NO_REWARD_TITLE,
                dialogTitle = DEBUG_NO_REWARD_SUBTITLE,
                dialogBtn = DEBUG_NO_REWARD_BUTTON,
            )

            // LEGACY and UNKNOWN keep the base content without titles or button text.
            WidgetStyle.LEGACY, WidgetStyle.UNKNOWN -> content
        }
    }

    override fun showAddWidgetGuideDialog(
        widgetType: WidgetType,
        context: Context,
        isFirst: Boolean,
        style: WidgetStyle,
        restricted: Boolean,
        amount: String?,
    ) {
        // A null amount becomes an empty string, so the templates still resolve.
        val amountStr = amount ?: ""
        val content = createDebugWidgetGuideDialogContent(style, amountStr)
        // 根据类型显示对应的 Dialog
        val dialog = AddWidgetGuideDialog(
            widgetType = widgetType,
            context = context,
            content = content,
            isFirst = isFirst,
            restricted = restricted,
        )
        dialog.show()
    }

    /**
     * REWARD_AMOUNT_PLACEHOLDER must match the token in both reward templates, or the replace
     * leaves the text unchanged.
     */
    private companion object {
        const val DEBUG_REWARD_TITLE_TEMPLATE = "Add Widget & Get {amount}"
        const val DEBUG_REWARD_SUBTITLE = "Claim coins in Rewards tab after adding widget."
        const val DEBUG_REWARD_BUTTON_TEMPLATE = "Get {amount}"
        const val DEBUG_DAILY_WATCHING_TEXT = "Daily Watching"
        const val DEBUG_CHECK_IN_TEXT = "Check-in Today"
        const val REWARD_AMOUNT_PLACEHOLDER = "{amount}"
        const val DEBUG_NO_REWARD_TITLE = "Never miss your daily coins"
        const val DEBUG_NO_REWARD_SUBTITLE = "Add the widget to your home screen and earn rewards every day."
        const val DEBUG_NO_REWARD_BUTTON = "Add Widget"
        const val DEBUG_REWARD_TITLE = "Earn Rewards"
    }
}

/*
 * Decides whether to show a renewal-offer bottom sheet and then shows it. Only users whose VIP
 * privilege is marked cancelled and whose offer is enabled qualify, and a popup may appear at most
 * once every two days per user. tryShowRenewalPopupWithService picks one of two paths. The local
 * path, checkShow, reacts only to tab 1. The server path, checkShowWithService, accepts tabs 1 and
 * 5, asks TradeService for a commercial strategy, and falls back to checkShow if the request
 * fails. Both paths end in tryShow, which fills the dialog texts and drives a one-second
 * countdown. The instance keeps three pieces of state: one live CountDownTimer, a flag that blocks
 * overlapping strategy requests, and a flag that makes tab-listener registration happen only once.
 */
package com.fenrivel.novel.advert.vipsubscribeimpl.renewal

import app.ensure.AppEnvSwitcher

import service.getService

import app.network.response.Logger2
import app.network.response.DensityUtil

import servicelocator.ServiceLocator2

import adreport.PopupTracker

import app.session.SessionTracker

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.reading.bytebillingapi.IByteBilling
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.widget.dialog.GenericBottomSheetDialog
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.advert.vipsubscribeapi.IRenewalPopupAction
import com.fenrivel.novel.advert.vipsubscribeimpl.R
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.rpc.model.GetCommercialStrategyRequest
import com.fenrivel.novel.rpc.model.RenewOfferInfo
import com.fenrivel.novel.rpc.model.VipDiscountPopScene
import com.fenrivel.novel.rpc.rpc.TradeService
import com.fenrivel.novel.ssconfig.settings.V498RenewalPopAbModel
import com.fenrivel.novel.ssconfig.settings.v526.VipDialogServerControlModel
import com.fenrivel.novel.user.api.IAccountDelegate

import popup.PopupFrequencyControl

import ioscheduler.IoScheduler
import mainscheduler.SchedulerProvider

/**
 * 续费弹窗的弹出实现
 */
class RenewalPopupAction : IRenewalPopupAction {
    /**
     * Only the most recent timer is kept; tryShow and the dialog lifecycle listener cancel it
     * through this field, so two dialogs never tick at once.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Set to true even when the IMainFragmentService lookup returns null, so in that case no later
     * call tries to register again.
     */
    private var hasRegisterTabChangeListener = false

    // 是否正在请求弹窗策略
    private var isRequestingDialog = false

    override fun registerTabChangeListener() {
        if (hasRegisterTabChangeListener) {
            return
        }
        getService(IMainFragmentService::class)?.registerTabChangeListener(tabChangeListener)
        hasRegisterTabChangeListener = true
    }

    /**
     * Lazy, so the single listener instance is built on first registration and holds this action.
     */
    private val tabChangeListener by lazy { TabChangeListener(this) }

    /**
     * Rounds the millisecond duration up to whole days, with a minimum of 1. For example,
     * 90,000,000 ms is 1 day with a remainder, giving 2; 0 ms or a negative value comes out as 1.
     */
    private fun getExpireDays(expireTime: Long): Int {
        val days = expireTime / (1000 * 60 * 60 * 24)
        return if (expireTime % (1000 * 60 * 60 * 24) > 0) {
            days + 1
        } else {
            days
        }.coerceAtLeast(1).toInt()
    }

    /**
     * The input is in hundredths. Values above 1 are cut to an Int: 1999 gives 19. Values of 1 or
     * less stay Double: 50 gives 0.5 and 100 gives 1.0.
     */
    private fun processAveragePrice(averagePrice: Int): Number =
        (averagePrice.toDouble() / 100).let {
            if (it > 1) {
                it.toInt()
            } else {
                it
            }
        }

    /**
     * Negative input is clamped to zero. For example, 3,723,000 ms is 3723 s, which formats as
     * 01:02:03. Hours have no upper bound, so 100 hours or more prints with extra digits.
     */
    private fun getCountDownTime(countDownTime: Long): String {
        val time = (countDownTime.coerceAtLeast(0L) / 1000).toInt()
        val hour = time / 3600
        val min = ((time % 3600) / 60)
        val second = time % 60
        return String.format("%02d:%02d:%02d", hour, min, second)
    }

    /**
     * 172,800,000 ms; the Long suffix on the last factor keeps the product in Long arithmetic.
     */
    private fun getFrequencyMillsInterval() = 2 * 24 * 60 * 60 * 1000L  // 两天

    /**
     * Passes when this user has no show record, or when at least the two-day interval has elapsed
     * on the wall clock. For example, last show at T allows the next one from T + 172,800,000 ms.
     */
    private fun checkPopupFrequencyControl(userId: String, activity: Activity): Boolean {
        // 未展示过，直接展示
        if(PopupFrequencyControl.hasNeverShown(activity, userId)){
            return true
        }

        // 系统校验时间
        val lastTime = PopupFrequencyControl.getLastShowTime(activity, userId)
        val curTime = System.currentTimeMillis()
        return lastTime + getFrequencyMillsInterval() <= curTime
    }

    /**
     * With the server control switch on, the server's strategy decides; otherwise the local
     * checkShow does.
     */
    override fun tryShowRenewalPopupWithService(activity: Activity, currentTab: Int) {
        if (VipDialogServerControlModel.get().enabled) {
            checkShowWithService(activity, currentTab)
        } else {
            checkShow(activity, currentTab)
        }
    }

    /**
     * Tracking runs before the null checks, so every call is reported, even one that later returns
     * early.
     */
    private fun checkShow(activity: Activity, currentTab: Int) {
        val vipPrivilege = UserPrivilegeDelegator.getVipPrivilege()
        PopupTracker.track(
            "checkShow",
            vipPrivilege?.isCancel, vipPrivilege?.renewOfferInfo?.enable,
            abSwitch = V498RenewalPopAbModel.get().enabled,
            isCurrentMainTab = 1 == currentTab,
            vipPrivilege?.isAutoRenew
        )
        val info = UserPrivilegeDelegator.getVipPrivilege() ?: return
        val renewOfferInfo = info.renewOfferInfo ?: return
        // Users with no account info share the frequency record under the id "0".
        val userId = (getService(IAccountDelegate::class)?.getUserInfo()?.userId) ?: "0"
        if (1 == currentTab) {
            // 调试用
            if (AppEnvSwitcher.debugManager.get().debugRenewal) {
                tryShow(renewOfferInfo, info.expireTime, activity, currentTab)
                return
            }
            // enable is nullable, so comparing with == true treats null as disabled.
            if (info.isCancel && renewOfferInfo.enable == true) {
                if (checkPopupFrequencyControl(userId, activity)) {
                    PopupTracker.track(
                        "frequencyControl",
                        info.isCancel, renewOfferInfo.enable,
                        abSwitch = V498RenewalPopAbModel.get().enabled,
                        isCurrentMainTab = true,
                        info.isAutoRenew
                    )
                    tryShow(renewOfferInfo, info.expireTime, activity, currentTab)
                    PopupFrequencyControl.clearRecord(activity, userId, false)
                }
            } else {
                // If the user no longer meets the cancel/enable conditions, their stored frequency
                // data is cleared.
                PopupFrequencyControl.clearUserFrequencyInfo(activity, userId)
            }
        }
    }

    /**
     * Mirrors checkShow but also accepts tab 5, and lets the server strategy decide whether to
     * show. When the server request fails, it falls back to checkShow, which does nothing unless
     * the tab is 1.
     */
    private fun checkShowWithService(activity: Activity, currentTab: Int) {
        Logger2.log("RenewalPopupAction", "checkShowWithService: currentTab=$currentTab")
        val vipPrivilege = UserPrivilegeDelegator.getVipPrivilege()
        PopupTracker.track(
            "checkShow",
            vipPrivilege?.isCancel, vipPrivilege?.renewOfferInfo?.enable,
            abSwitch = V498RenewalPopAbModel.get().enabled,
            isCurrentMainTab = 1 == currentTab,
            vipPrivilege?.isAutoRenew
        )
        if (vipPrivilege == null) {
            Logger2.log("RenewalPopupAction", "checkShowWithService: vipPrivilege is null")
            return
        }
        val renewOfferInfo = vipPrivilege.renewOfferInfo
        if (renewOfferInfo == null) {
            Logger2.log("RenewalPopupAction", "checkShowWithService: renewOfferInfo is null")
            return
        }
        val userId = (getService(IAccountDelegate::class)?.getUserInfo()?.userId) ?: "0"
        if (1 == currentTab || 5 == currentTab) {
            // 调试用
            if (AppEnvSwitcher.debugManager.get().debugRenewal) {
                Logger2.log("RenewalPopupAction", "checkShowWithService: DebugManager getDebugRenewal is true")
                tryShow(renewOfferInfo, vipPrivilege.expireTime, activity, currentTab)
                return
            }
            if (vipPrivilege.isCancel && renewOfferInfo.enable == true) {
                // The flag drops repeat calls while a request is in flight; both the success and
                // error callbacks reset it.
                if (isRequestingDialog) {
                    Logger2.log("RenewalPopupAction", "checkShowWithService: isRequestingDialog is true, return")
                    return
                }
                isRequestingDialog = true
                Logger2.log("RenewalPopupAction", "checkShowWithService: start request getCommercialStrategyRxJava")
                val startRequestTime = System.currentTimeMillis()
                val getCommercialStrategyRequest = GetCommercialStrategyRequest().apply {
                    // Tab 1 maps to Homepage; any other tab that gets here, which is only tab 5,
                    // maps to SingleColumn.
                    vipDiscountPopScene =
                        if (currentTab == 1) {
                            VipDiscountPopScene.Homepage
                        } else {
                            VipDiscountPopScene.SingleColumn
                        }
                    sessionID = SessionTracker.sessionId()
                    // When the billing service is missing, the pay region is sent as an empty
                    // string.
                    payRegion = getService(IByteBilling::class)?.queryGpCountryCode() ?: ""
                    landToSingleOnColdStart = ServiceLocator2.getService(ISeries::class).isSeriesDownloaded()
                }
                // The request runs on the IO scheduler and its callbacks on the main scheduler, so
                // the dialog is built on the main thread. The subscription is not stored, so it
                // cannot be cancelled from here.
                TradeService.getCommercialStrategyRxJava(getCommercialStrategyRequest)
                    .subscribeOn(IoScheduler.io()).observeOn(SchedulerProvider.main()).subscribe({
                        isRequestingDialog = false
                        val popScene = it.data?.vipDiscountPopScene
                        Logger2.log("RenewalPopupAction", "checkShowWithService: getCommercialStrategyRxJava success, popScene：$popScene, Dialog show time: ${System.currentTimeMillis() - startRequestTime}")
                        // Either scene allows a show, whatever tab triggered the request, but the
                        // two-day frequency limit still applies.
                        if ((popScene == VipDiscountPopScene.Homepage || popScene == VipDiscountPopScene.SingleColumn)
                            && checkPopupFrequencyControl(userId, activity)
                        ) {
                            tryShow(renewOfferInfo, vipPrivilege.expireTime, activity, currentTab)
                            PopupFrequencyControl.clearRecord(activity, userId, false)
                        }
                    }, {
                        isRequestingDialog = false
                        Logger2.log("RenewalPopupAction", "checkShowWithService: getCommercialStrategyRxJava error: ${it.message}")
                        // On error, the local rules decide instead; for tab 5 this means no popup.
                        checkShow(activity, currentTab)
                    })
            } else {
                Logger2.log("RenewalPopupAction", "checkShowWithService: vipPrivilege.isCancel=${vipPrivilege.isCancel}, renewOfferInfo.enable=${renewOfferInfo.enable}, clearUserFrequencyInfo")
                PopupFrequencyControl.clearUserFrequencyInfo(activity, userId)
            }
        } else {
            Logger2.log("RenewalPopupAction", "checkShowWithService: currentTab is not STORIES or DRAMA")
        }
    }

    private fun updateCountDownText(countDownTime: Long, dialogView: View) {
        dialogView.requireViewById<TextView>(R.id.tvDay).text = getCountDownTime(countDownTime)
    }

    /**
     * Single-digit offer numbers get a 60dp start margin, and the params are set again so the
     * layout picks up the change.
     */
    private fun updateText(renewOfferInfo: RenewOfferInfo, expireTime: Long, dialogView: View) {
        dialogView.requireViewById<TextView>(R.id.tvOfferNumber).apply {
            text = renewOfferInfo.offerNumber.toString()
            if (renewOfferInfo.offerNumber < 10) {
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = DensityUtil.dp2px(BaseApplication.getInstance(), 60)
                }.also {
                    layoutParams = it
                }
            }
        }
        dialogView.requireViewById<TextView>(R.id.tvExpiredTime).text =
            String.format(dialogView.context.getString(R.string.renewal_expire_days), getExpireDays(expireTime))
        dialogView.requireViewById<TextView>(R.id.tvCurrencySymbol).text =
            dialogView.context.getString(R.string.renewal_price_prefix) + " "
        dialogView.requireViewById<TextView>(R.id.tvUnit).text = renewOfferInfo.unit
        dialogView.requireViewById<TextView>(R.id.tvAveragePrice).text =
            processAveragePrice(renewOfferInfo.averagePrice).toString()
    }

    /**
     * expireTime is treated as the remaining milliseconds, both here for the countdown length and
     * in getExpireDays. Any earlier timer is cancelled first, and the dialog is non-cancelable, so
     * only the close icon or the countdown finishing dismisses it.
     */
    private fun tryShow(renewOfferInfo: RenewOfferInfo, expireTime: Long, activity: Activity, currentTab: Int) {
        countDownTimer?.cancel()
        val bottomSheetDialog = GenericBottomSheetDialog.Builder()
            .withLayoutResId(R.layout.dialog_renewal_popup)
            .withCancelable(false)
            .build(activity)
        var currentView: View? = null
        bottomSheetDialog.addViewCreatedListener { _, dialogView ->
            currentView = dialogView
            updateText(renewOfferInfo, expireTime, dialogView)
            dialogView.requireViewById<ImageView>(R.id.ivRenewalClose).setOnClickListener {
                bottomSheetDialog.dismissQueued()
            }

            // The timer is created inside the view-created callback, so it starts only once the
            // views it updates exist; it ticks every 1000 ms.
            object : CountDownTimer(expireTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    updateCountDownText(millisUntilFinished, dialogView)
                }

                override fun onFinish() {
                    bottomSheetDialog.dismissQueued()
                }
            }.also {
                // Stored on the instance so the lifecycle listener and the next tryShow can stop
                // it.
                this@RenewalPopupAction.countDownTimer = it
            }.start()
        }
        // Cancels the timer on any event this listener receives, so no ticks reach a dialog view
        // that may be gone.
        bottomSheetDialog.addLifecycleListener { _, _, _ ->
            countDownTimer?.cancel()
        }
        bottomSheetDialog.showQueued()
    }
}

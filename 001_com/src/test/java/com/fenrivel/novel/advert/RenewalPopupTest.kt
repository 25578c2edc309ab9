package com.fenrivel.novel.advert

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.baselib.widget.dialog.GenericBottomSheetDialog
import com.fenrivel.novel.advert.userprivilegeapi.IUserPrivilegeFacade
import com.fenrivel.novel.advert.userprivilegeapi.VipPrivilege
import com.fenrivel.novel.advert.vipsubscribeapi.IRenewalPopupAction
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.rpc.model.RenewOfferInfo
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v526.VipDialogServerControlModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AdEndpoints
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class RenewalPopupTest {
    private inline fun <reified T> double(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    private fun sheets(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<GenericBottomSheetDialog>()

    private fun awaitRequests(count: Int, activity: FragmentActivity) {
        val end = System.currentTimeMillis() + 5_000
        while (AdEndpoints.commercialStrategyRequests() < count && System.currentTimeMillis() < end) Thread.sleep(10)
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aCancelledSubscriptionGetsTheRenewalPopupWithItsCountdownAtMostOnceInTwoDays() {
        AppServer.start()
        AdEndpoints.putCommercialStrategy("""{"vip_discount_pop_scene":"Homepage"}""")
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        SsConfigManager.updateCachedAbModel("vip_dialog_server_control", VipDialogServerControlModel(true))
        val offer = RenewOfferInfo().apply { enable = true; offerNumber = 3; averagePrice = 1999; unit = "/month" }
        val privilege = VipPrivilege(System.currentTimeMillis() + 3 * 86_400_000L, true, false, offer)
        ServiceManager.registerService(IUserPrivilegeFacade::class.java, double<IUserPrivilegeFacade> { if (it == "getVipPrivilege") privilege else null })
        // ISeries's implementation is another area's and not in this build: the feature locator gets a double.
        @Suppress("UNCHECKED_CAST")
        (servicelocator.ServiceLocator::class.java.getDeclaredField("features").apply { isAccessible = true }
            .get(null) as MutableMap<Class<*>, Any>)[ISeries::class.java] = double<ISeries> { if (it.startsWith("is")) false else null }
        val action = impl<IRenewalPopupAction>()!!
        val requestsBefore = AdEndpoints.commercialStrategyRequests()

        action.tryShowRenewalPopupWithService(activity, 1)
        awaitRequests(requestsBefore + 1, activity)
        val sheet = sheets(activity).single()
        val view = sheet.requireView()
        assertEquals("3", text(view, com.fenrivel.novel.advert.vipsubscribeimpl.R.id.tvOfferNumber))
        assertEquals("19", text(view, com.fenrivel.novel.advert.vipsubscribeimpl.R.id.tvAveragePrice))
        assertEquals("Your VIP ends in 3 days", text(view, com.fenrivel.novel.advert.vipsubscribeimpl.R.id.tvExpiredTime))
        assertTrue(text(view, com.fenrivel.novel.advert.vipsubscribeimpl.R.id.tvDay).matches(Regex("\\d\\d:\\d\\d:\\d\\d")))

        // Shown once: the same day's second check asks the server again but shows nothing more.
        action.tryShowRenewalPopupWithService(activity, 1)
        awaitRequests(requestsBefore + 2, activity)
        assertEquals(1, sheets(activity).size)
    }
}

package com.fenrivel.novel.pages.mine

import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.novel.pages.mine.api.IMeTabApi
import com.fenrivel.novel.rpc.model.AgeRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stage.PageStage
import stage.PageStageManager

@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    @Test
    fun meTabGivesItsPagesLayoutsAndTheRegionsAgeEditing() {
        val meTab = ServiceManager.getService(IMeTabApi::class.java)!!
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Each read makes a new Me page and starts its stage afresh; the page takes the intents handed to it.
        val mine = meTab.mineFragment
        assertEquals(PageStage.STAGE_INIT, PageStageManager.stage)
        assertNotSame(mine, meTab.mineFragment)
        val intent = Intent().putExtra("tab", "mine")
        meTab.onFragmentIntent(mine, intent)
        assertSame(intent, (mine as DramaMineFragmentV2).lastIntent)

        // The settings page shows with its title; the settings rows' layouts inflate.
        val settings = meTab.settingFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        assertEquals(activity.getString(meTab.downloadTitleResId), (settings.view as TextView).text)
        LayoutInflater.from(activity).inflate(meTab.ageSettingsItemLayoutId, null)

        // The age picker offers the ranges up to 17; age editing is off in BR, MX and CO only.
        assertEquals(listOf(AgeRange.LessEqual_13, AgeRange.Between_13_15, AgeRange.Between_16_17),
            meTab.getSettingAgePickerDialogConfig().ageRanges)
        SingleAppContext.clientRegionCode = "MX"
        assertFalse(meTab.supportSettingAgeRangeEdit())
        SingleAppContext.clientRegionCode = "US"
        assertTrue(meTab.supportSettingAgeRangeEdit())
    }
}

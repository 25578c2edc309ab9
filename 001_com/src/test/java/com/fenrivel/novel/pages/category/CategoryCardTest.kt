/*
 * Checks the category preference card. A settings config turns it on, its dialog limits how many
 * categories can be ticked, and saving writes the choice to the user's profile on the local server
 * and to the account manager. The test starts AppServer, waits for the first profile, and passes a
 * CategorySettingsConf straight to onConfigResponse. It then shows the dialog on the main screen,
 * clicks the check boxes found beside the save button, and polls for the save callback.
 */
package com.fenrivel.novel.pages.category

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.fenrivel.novel.pages.base.talvetix.ICategoryHorizontalCardHelper
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.rpc.model.CategoryItem
import com.fenrivel.novel.rpc.model.CategorySettingsConf
import com.fenrivel.novel.user.AcctManager
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.base.IAcctManager
import com.ss.android.common.applog.AppLog
import e.books.reading.apps.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.UserEndpoints

@RunWith(RobolectricTestRunner::class)
class CategoryCardTest {
    /**
     * Builds a minimal CategoryItem with only its id and name set.
     */
    private fun category(id: String, name: String) = CategoryItem().apply { this.id = id; this.name = name }

    @Test
    fun theCardsDialogSavesTheChosenCategoriesToTheUsersProfile() {
        AppServer.start()
        (IAcctManager.get() as AcctManager).firstLaunchUpdateUserInfo()
        // The profile for user "0" must exist first, because the saved categories are read back
        // from it below.
        waitFor("first profile") { UserEndpoints.profile("0") != null }

        val card = ICategoryHorizontalCardHelper.get()
        // With no config received, the card has nothing to show.
        assertFalse(card.needShowSetting())
        card.onConfigResponse(CategorySettingsConf().apply {
            isCollectCategory = true
            itemCntLimit = 2
            categoryItems = listOf(category("1", "Romance"), category("2", "Horror"), category("3", "Fantasy"))
        })
        assertTrue(card.needShowSetting())

        val main = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        var saved: Boolean? = null
        card.showDialog(main, true, true, "talvetix", null) { saved = it }
        assertEquals(1, AppLog.getEvents().last { it.name == "category_prefer_show" }.params.getInt("mark_text"))
        val dialog = ShadowDialog.getLatestDialog()
        // The boxes are the CheckBox siblings of the save button, in layout order. That order
        // matches categoryItems, so box 0 is "1" and box 2 is "3".
        val boxes = dialog.findViewById<View>(R.id.category_prefer_save)!!.parent as ViewGroup
        val checks = (0 until boxes.childCount).map { boxes.getChildAt(it) }.filterIsInstance<CheckBox>()
        // At most two may be chosen: the third tick is refused.
        checks[0].performClick(); checks[2].performClick(); checks[1].performClick()
        assertEquals(listOf(true, false, true), checks.map { it.isChecked })

        dialog.findViewById<View>(R.id.category_prefer_save)!!.performClick()
        waitFor("categories saved") { saved == true }
        assertFalse(dialog.isShowing)
        // The ids are strings in the items but are stored as a numeric JSON array on the server
        // and as Long values in the account manager.
        assertEquals("[1,3]", JSONObject(UserEndpoints.profile("0")!!).getJSONArray("preferCategories").toString())
        assertEquals(listOf(1L, 3L), IAcctManager.get().getPreferCategories())
        assertEquals(listOf("1", "3"), card.getSelectCategoryItems()!!.map { it.categoryItem.id })
    }
}

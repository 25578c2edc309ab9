/*
 * Builds a checkbox per category, ticked from the account's preferred ids, and caps the number
 * that can be ticked. Save hands the ticked ids to CategoryHorizontalCardHelper.saveData. Only a
 * successful save dismisses the dialog, so after a failure it stays open. A cancel reports saved
 * as false.
 */
package com.fenrivel.novel.pages.talvetix.holder.category

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import categoryselect.SelectableCategoryItem
import com.fenrivel.novel.pages.base.talvetix.ICategoryHorizontalCardHelper
import com.fenrivel.novel.rpc.model.CategoryItem
import com.fenrivel.novel.user.base.IAcctManager
import e.books.reading.apps.R

/**
 * The category-preference dialog: the categories with the user's preferred ones ticked, at most maxSelectCount
 * of them; Save writes the choice to the account and closes it. The dismiss listener hears whether it was saved.
 */
class CategoryPreferSettingsDialog(
    context: Context,
    private val items: List<CategoryItem>,
    private val maxSelectCount: Long,
    private val selectCount: Int,
    private val from: String? = null,
    private val onShowListener: (() -> Unit)? = null,
    private val onDismissListener: ((Boolean) -> Unit)? = null
) : Dialog(context) {
    private var saved = false
    /**
     * Read once when the dialog is built; a change to the account afterwards is not shown.
     */
    private val preferred = IAcctManager.instance().preferCategories
    /**
     * Ids are strings; an id that is not a number gives null, so it starts unticked, and save's
     * mapNotNull drops it.
     */
    private val selectable = items.map { SelectableCategoryItem(it, it.id.toLongOrNull() in preferred) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(context).apply { setText(R.string.category_prefer_title) })
        selectable.forEach { item ->
            list.addView(CheckBox(context).apply {
                text = item.categoryItem.name
                isChecked = item.isSelected
                setOnCheckedChangeListener { box, checked ->
                    if (checked && selectable.count { it.isSelected } >= maxSelectCount) {
                        box.isChecked = false
                    } else {
                        item.isSelected = checked
                    }
                }
            })
        }
        list.addView(Button(context).apply {
            id = R.id.category_prefer_save
            setText(R.string.category_prefer_save)
            setOnClickListener { save() }
        })
        setContentView(list)
        setOnShowListener { onShowListener?.invoke() }
        setOnDismissListener { onDismissListener?.invoke(saved) }
    }

    private fun save() {
        val categories = selectable.filter { it.isSelected }.mapNotNull { it.categoryItem.id.toLongOrNull() }
        (ICategoryHorizontalCardHelper.get() as CategoryHorizontalCardHelper).saveData(categories, selectable, from) {
            saved = it
            // A failed save sets saved to false and keeps the dialog open for another try.
            if (it) dismiss()
        }
    }
}

/*
 * Sends two analytics events through EventReporter: the show event records the mark-text flag as 1
 * or 0, and the save event reports the ids of the selected categories, their count and the source.
 */
package categoryreport

import app.obsavik.EventReporter
import categoryselect.SelectableCategoryItem
import common2.EventParams

/** The category-preference card's events: the card shown, and the categories saved. */
object CategoryEventReporter {
    fun reportShow(shouldShowMarkText: Boolean) {
        EventReporter.report("category_prefer_show", EventParams().put("mark_text", if (shouldShowMarkText) 1 else 0))
    }

    fun reportSave(categoryItems: List<SelectableCategoryItem>, from: String?) {
        // Only selected items count, so with none selected category_ids is an empty string and
        // count is 0.
        val chosen = categoryItems.filter { it.isSelected }.map { it.categoryItem.id }
        EventReporter.report(
            "category_prefer_save",
            EventParams().put("category_ids", chosen.joinToString(",")).put("count", chosen.size).put("from", from)
        )
    }
}

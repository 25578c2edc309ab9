package categoryselect

import com.fenrivel.novel.rpc.model.CategoryItem

/** A category of the preference card with whether the user has it chosen. */
class SelectableCategoryItem(val categoryItem: CategoryItem, var isSelected: Boolean)

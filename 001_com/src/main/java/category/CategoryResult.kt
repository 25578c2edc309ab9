package category

import com.fenrivel.novel.rpc.model.GetCategoryListData

/** A page of a category's books, for the book status that was asked. */
class CategoryResult(val data: GetCategoryListData?, val bookStatus: String?)

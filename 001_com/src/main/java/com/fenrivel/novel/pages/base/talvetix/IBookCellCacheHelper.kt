/*
 * Service contract for storing cell view data and reading it back, where a lookup returns null on
 * a miss. It also lets a scene's category tab data be replaced.
 */
package com.fenrivel.novel.pages.base.talvetix

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.CellViewData
import cellargs.CellArgs

interface IBookCellCacheHelper: IService {
    fun cacheData(cellViewData: CellViewData, cellArgs: CellArgs)

    fun getCacheCellData(moduleName: String, relatedItemId: String, scene: String?): CellViewData?

    fun cacheCategoryTabFilterData(cellViewData: CellViewData, scene: String)

    companion object
}

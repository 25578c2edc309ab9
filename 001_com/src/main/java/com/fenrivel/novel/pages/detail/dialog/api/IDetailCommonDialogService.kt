/*
 * Declares the factory contract, registered as an IService, for the detail page's common dialog
 * and comic catalog items.
 */
package com.fenrivel.novel.pages.detail.dialog.api

import DialogContracts.CommonDialog
import DialogModels.DialogParams

import android.app.Activity
import android.content.Context
import android.view.View

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.ApiBookInfo

interface IDetailCommonDialogService : IService {

    /**
     * detailPage, when given, maps a context and an index to a view or null.
     */
    fun createDetailCommonDialog(
        activity: Activity,
        dialogParams: DialogParams?,
        detailPage: ((Context?, Int) -> View?)?
    ): CommonDialog

    fun createAbsComicCatalogItem(
        context: Context,
        bookId: String,
        info: ApiBookInfo?,
        position: Int,
        contract: ComicCatalogItem.Listener?
    ): ComicCatalogItem
}

/*
 * Fulfils the detail dialog service contract by forwarding each call to a constructor: one builds
 * a DetailCommonDialog, the other an AbsComicCatalogItem. The service holds no state, so every
 * call yields a new object.
 */
package com.fenrivel.novel.pages.detail.dialog

import DialogContracts.CommonDialog
import DialogModels.DialogParams

import android.app.Activity
import android.content.Context
import android.view.View

import com.fenrivel.novel.pages.detail.dialog.api.ComicCatalogItem
import com.fenrivel.novel.pages.detail.dialog.api.IDetailCommonDialogService
import com.fenrivel.novel.rpc.model.ApiBookInfo

import ComicCatalogs.AbsComicCatalogItem

class DetailCommonDialogService : IDetailCommonDialogService {

    override fun createDetailCommonDialog(
        activity: Activity,
        dialogParams: DialogParams?,
        detailPage: ((Context?, Int) -> View?)?
    ): CommonDialog {
        // Nullable dialogParams and detailPage are passed on as given; no defaults are filled in
        // here.
        return DetailCommonDialog(activity, dialogParams, detailPage)
    }

    override fun createAbsComicCatalogItem(
        context: Context,
        bookId: String,
        info: ApiBookInfo?,
        position: Int,
        contract: ComicCatalogItem.Listener?
    ): ComicCatalogItem {
        return AbsComicCatalogItem(context, bookId, info, position, contract)
    }
}

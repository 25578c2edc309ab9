/*
 * Declares the user area's operations. A book's special push is loaded as an Observable of Boolean
 * and set through a response Observable. The age flow takes a date, or an activity to show a
 * dialog on. The permission flow hands a Boolean to an optional callback.
 */
package com.fenrivel.novel.bizbase.bridget

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.novel.rpc.model.SetSpecialPushResponse
import io.reactivex.Observable
import java.util.Date

/**
 * The user area's calls for other modules, resolved through the service manager.
 */
interface IUserBridget : IService {
    fun loadSpecialPush(bookId: String): Observable<Boolean>

    fun showAgeBelowDialog(activity: Activity)

    fun updateAgeRange(currentDate: Date)

    fun setSpecialPush(bookId: String, forPush: Boolean): Observable<SetSpecialPushResponse>

    fun gotoSetAndSyncPermission(activity: AbsActivity?, function: ((Boolean) -> Unit)?)
}

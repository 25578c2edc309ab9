/*
 * Adapts the IUserBridget contract to the user module by forwarding each call. Special push
 * loading and setting go to ISpecialPushHelper, age-gate work goes to IAgeGateDialogHelper, and
 * permission syncing goes to IUserService looked up through ServiceManager. No state is kept, and
 * results come straight from the delegates.
 */
package com.fenrivel.novel.user.bridget

import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper
import com.fenrivel.novel.bizbase.bridget.IUserBridget
import com.fenrivel.novel.rpc.model.SetSpecialPushResponse
import com.fenrivel.novel.user.api.ISpecialPushHelper
import com.fenrivel.novel.user.api.IUserService
import io.reactivex.Observable
import java.util.Date

class UserBridget : IUserBridget {
    override fun loadSpecialPush(bookId: String): Observable<Boolean> {
        return ISpecialPushHelper.getImpl().loadSpecialPush(bookId)
    }

    override fun showAgeBelowDialog(activity: Activity) {
        IAgeGateDialogHelper.getImpl().showAgeBelowDialog(activity)
    }

    /**
     * The order is fixed: first the illegal age range set time is recorded, then currentDate is
     * stored as the last under-13 date.
     */
    override fun updateAgeRange(currentDate: Date) {
        IAgeGateDialogHelper.getImpl().setLastSetAgeRangeIllegalTime()
        IAgeGateDialogHelper.getImpl().setLastUnder13Date(currentDate)
    }

    override fun setSpecialPush(bookId: String, forPush: Boolean): Observable<SetSpecialPushResponse> {
        return ISpecialPushHelper.getImpl().setSpecialPush(bookId, forPush)
    }

    override fun gotoSetAndSyncPermission(
        activity: AbsActivity?,
        function: ((Boolean) -> Unit)?
    ) {
        // Because of the safe call, nothing happens and function is never invoked when no
        // IUserService is registered; the callback slot is always passed as null.
        ServiceManager.getService(IUserService::class.java)?.gotoSetAndSyncPermission(
            activity, null, function
        )
    }
}

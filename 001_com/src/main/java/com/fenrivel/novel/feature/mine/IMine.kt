/*
 * Declares the contract for the personal page service. It compares user tags and returns an Int,
 * opens the page with user details and a PageRecorder, builds a JSONObject of report parameters,
 * and builds UserTagInfo from a tag list that may be null.
 */
package com.fenrivel.novel.feature.mine

import usertag.UserTag
import usertag.UserTagInfo
import android.content.Context
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.rpc.model.I18nUserTag
import servicecore.IBaseService
import org.json.JSONObject

interface IMine : IBaseService {

    fun compareUserTags(source: UserTagInfo, target: UserTag): Int

    fun openMinePage(
        context: Context,
        userName: String,
        userDescribe: String,
        userAvatarUrl: String,
        recorder: PageRecorder,
        showBackTipsDialog: Boolean,
        activityIndex: Int?,
    )

    fun buildReportParams(ocicTag: String): JSONObject

    fun createUserTagInfo(list: List<I18nUserTag>?): UserTagInfo
}

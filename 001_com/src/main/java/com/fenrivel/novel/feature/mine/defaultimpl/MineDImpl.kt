/*
 * Stands in for the profile feature: opening the page does nothing, every pair of tags compares as
 * 0, and the report params hold only the given tag.
 */
package com.fenrivel.novel.feature.mine.defaultimpl

import android.content.Context
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.feature.mine.IMine
import com.fenrivel.novel.rpc.model.I18nUserTag
import org.json.JSONObject
import usertag.UserTag
import usertag.UserTagInfo

/** Default profile feature: no profile page; tags are kept as given. */
class MineDImpl : IMine {
    /**
     * Any source and target give 0.
     */
    override fun compareUserTags(source: UserTagInfo, target: UserTag): Int = 0

    override fun openMinePage(
        context: Context,
        userName: String,
        userDescribe: String,
        userAvatarUrl: String,
        recorder: PageRecorder,
        showBackTipsDialog: Boolean,
        activityIndex: Int?,
    ) {
    }

    /**
     * For "abc" the result is the object {"ocic_tag":"abc"}.
     */
    override fun buildReportParams(ocicTag: String): JSONObject = JSONObject().put("ocic_tag", ocicTag)

    /**
     * A null list becomes an empty one.
     */
    override fun createUserTagInfo(list: List<I18nUserTag>?): UserTagInfo = UserTagInfo(list.orEmpty())
}

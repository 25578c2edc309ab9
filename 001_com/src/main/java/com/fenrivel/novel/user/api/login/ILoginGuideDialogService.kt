/*
 * Service contract for the login guide dialog: checking a Scene, showing the dialog directly with
 * an optional PageRecorder, and clearing local data.
 */
package com.fenrivel.novel.user.api.login

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.baselib.report.PageRecorder

/**
 * 登录弹窗服务
 */
interface ILoginGuideDialogService : IService {

    fun checkLoginGuide(scene: Scene, activity: Activity?): Boolean


    fun showLoginGuideDirect(scene: Scene, activity: Activity?, pageRecorder: PageRecorder?)

    fun clearLocalData()

    companion object {
        // The codes run from 0 to 4, with one per Scene entry, so a new scene needs both a new
        // code here and a matching enum entry.
        const val SCENE_UNKNOWN = 0
        const val SCENE_START_DISCOVER = 1
        const val SCENE_MINE = 2
        const val SCENE_LIKE = 3
        const val SCENE_COLLECTION = 4
    }

    /** Where the guide opens: [enter] is its enter_from, [source] its scene code. */
    enum class Scene(val enter: String, val source: Int) {
        UNKNOWN("unknown", SCENE_UNKNOWN),
        LAUNCH_DISCOVER("launch_discover", SCENE_START_DISCOVER),
        LAUNCH_MINE("mine", SCENE_MINE),
        BOOK_SHELF_LIKE("bookshelf_like", SCENE_LIKE),
        BOOK_SHELF_COLLECT("bookshelf_collect", SCENE_COLLECTION),
    }

}

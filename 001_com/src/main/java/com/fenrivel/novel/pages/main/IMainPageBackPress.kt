package com.fenrivel.novel.pages.main

import com.bytedance.news.common.service.manager.IService

interface IMainPageBackPress : IService {

    companion object

    /**
     * Clears the pending exit window so the next press starts over.
     */
    fun refreshBackState()

    fun handlePressed(beforeTabIndex: Int, activity: MainFragmentActivity): Boolean
}

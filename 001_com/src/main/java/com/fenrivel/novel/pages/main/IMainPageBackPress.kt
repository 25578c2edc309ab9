/*
 * Defines the main-page back press contract. getInstance asks ServiceManager on each call instead
 * of caching the result.
 */
package com.fenrivel.novel.pages.main

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

interface IMainPageBackPress : IService {

    companion object {
        fun getInstance(): IMainPageBackPress = ServiceManager.getService(IMainPageBackPress::class.java)
    }

    fun refreshBackState()

    fun handlePressed(beforeTabIndex: Int, activity: MainFragmentActivity): Boolean
}

/*
 * Contract for supplying the ordered bottom tab list and the bottom edit bar height.
 */
package com.fenrivel.novel.pages.main

import maintab.MainTabType

import android.content.Context

import com.bytedance.news.common.service.manager.IService

interface IMainTabManager : IService {
    fun getMainTabList(): List<MainTabType>
    fun getBottomEditBarHeight(context: Context): Int
}

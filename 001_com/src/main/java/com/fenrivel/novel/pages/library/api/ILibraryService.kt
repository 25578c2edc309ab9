/*
 * Declares the library page service contract, registered as an IService, with one accessor each
 * for the page config, the top bar controller and the history list controller.
 */
package com.fenrivel.novel.pages.library.api

import LibraryContracts.HistoryListController
import LibraryContracts.LibraryConfig
import LibraryContracts.TopbarController

import com.bytedance.news.common.service.manager.IService

/**
 * 书城用到的service接口
 * */
interface ILibraryService : IService {

    companion object

    /**
     * 书城的config
     * */
    fun getConfig(): LibraryConfig

    /**
     * 书城头部的controller，实现头部的各种操作和能力
     * */
    fun topbarController(): TopbarController

    /**
     * 书城历史列表controller
     *  */
    fun historyListController(): HistoryListController
}

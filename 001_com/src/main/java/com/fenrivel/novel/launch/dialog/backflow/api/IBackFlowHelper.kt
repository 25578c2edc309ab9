/*
 * Declares a service interface for showing back-flow dialogs. Its companion looks up one
 * implementation through ServiceManager and caches it. getService() and getInstance() both return
 * that same object.
 */
package com.fenrivel.novel.launch.dialog.backflow.api

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import encrypt.BackFlowSource
import backflow.BackFlowItem

interface IBackFlowHelper : IService {

    companion object {
        const val KEY_BACKFLOW_REQUEST_ENABLE = "backflow_request_enable"

        /**
         * The lookup runs once, when the companion is first used, and the !! throws if no
         * implementation is registered.
         */
        private val service: IBackFlowHelper = ServiceManager.getService(IBackFlowHelper::class.java)!!

        fun getService(): IBackFlowHelper {
            return service
        }

        fun getInstance(): IBackFlowHelper = service
    }

    /**
     * 带来源的弹窗方法
     */
    fun showBackFlowDialogFromUg(list: MutableList<BackFlowItem>, source: BackFlowSource?, from: String?)

    /**
     * 设置本次进入经由其他页面
     */
    fun setEnterFromOther()

    /**
     * 显示新弹窗
     */
    fun showNewBackFlowDialog(context: Context, item: BackFlowItem?, source: BackFlowSource?)
}

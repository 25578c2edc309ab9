/*
 * Service contract that supplies XBridgeMethod subclasses as Class objects rather than as
 * instances.
 */
package com.bytedance.ug.sdk.luckycat.lite.spark.api.service

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.news.common.service.manager.IService

interface ISparkBridgeService : IService {
    //获取当前支持的xbridge方法
    fun getXBridgeMethods(): List<Class<out XBridgeMethod>>
}

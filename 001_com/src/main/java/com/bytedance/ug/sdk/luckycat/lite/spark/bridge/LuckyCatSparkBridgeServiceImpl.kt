/*
 * Supplies a fixed set of nineteen XBridgeMethod classes. They cover login state, user and app
 * info, schema opening, events and logs, the clipboard, network requests, closing, the status bar,
 * sharing, storage, loading indicators and toasts. Nothing is read from state or configuration, so
 * the set changes only by editing the list here.
 */
package com.bytedance.ug.sdk.luckycat.lite.spark.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.api.service.ISparkBridgeService
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatAppInfoBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatCloseBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatConfigStatusBarBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatCopyToClipboardBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatFinishLoadingBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatGetStorageBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatIsLoginBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatLoginBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatOpenSchemaBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatRemoveStorageBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatRequestNetworkBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatSendALogBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatSendEventBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatSetStorageBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatShareBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatSharePageBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatShowLoadingBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatToastBridgeMethod
import com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge.LuckyCatUserInfoBridgeMethod

/**
 * 获取当前支持的方法
 */
class LuckyCatSparkBridgeServiceImpl : ISparkBridgeService {
    /**
     * Builds a new list on each call, in the listed order and with no duplicates, so every caller
     * sees the same nineteen classes.
     */
    override fun getXBridgeMethods(): List<Class<out XBridgeMethod>> {
        // To add a bridge, import its class and append it here. The Class<out XBridgeMethod>
        // element type rejects at compile time any class that does not extend XBridgeMethod.
        // Removing an entry takes that method away from whatever consumes this list.
        return listOf(
            LuckyCatIsLoginBridgeMethod::class.java,//是否登录
            LuckyCatLoginBridgeMethod::class.java,//登录
            LuckyCatUserInfoBridgeMethod::class.java,//获取用户信息
            LuckyCatAppInfoBridgeMethod::class.java,//获取app的信息
            LuckyCatOpenSchemaBridgeMethod::class.java,//调用schema
            LuckyCatSendEventBridgeMethod::class.java,//sendEvent
            LuckyCatSendALogBridgeMethod::class.java,//send aLog
            LuckyCatCopyToClipboardBridgeMethod::class.java,//复制到剪切板
            LuckyCatRequestNetworkBridgeMethod::class.java,//请求网络接口
            LuckyCatCloseBridgeMethod::class.java,//关闭活动
            LuckyCatConfigStatusBarBridgeMethod::class.java,//改变状态栏颜色
            LuckyCatSharePageBridgeMethod::class.java,//share本页面
            LuckyCatShareBridgeMethod::class.java,//分享
            LuckyCatSetStorageBridgeMethod::class.java,//spark存储
            LuckyCatGetStorageBridgeMethod::class.java,//读取存储
            LuckyCatRemoveStorageBridgeMethod::class.java,//移除数据
            LuckyCatShowLoadingBridgeMethod::class.java,//显示Loading框
            LuckyCatFinishLoadingBridgeMethod::class.java,//隐藏loading框
            LuckyCatToastBridgeMethod::class.java//直接toast信息
        )
    }
}

/*
 * Abstract base for page and view load callbacks, extending IHybridKitLifeCycle and IReleasable;
 * each hook declared here has an empty body, so a subclass overrides only the events it handles.
 */
package com.bytedance.hybrid.spark.api

import com.bytedance.hybrid.spark.SparkContext
import com.bytedance.hybrid.spark.page.SparkViewInfo
import com.bytedance.lynx.hybrid.base.IHybridKitLifeCycle
import com.bytedance.lynx.hybrid.base.IHybridView
import com.bytedance.lynx.hybrid.base.IReleasable
import kotlin.jvm.JvmOverloads as OO8oo

/**
 * Hybrid Kit使用的[ILoadCallback]回调入口
 */
abstract class ILoadCallback : IHybridKitLifeCycle(), IReleasable {

    /**
     * OO8oo is the imported alias of kotlin.jvm.JvmOverloads.
     */
    @OO8oo
    open fun onPageCreate(context: SparkContext?) {}

    @OO8oo
    open fun onPageDestroy(context: SparkContext?) {}

    open fun onKitViewMounted(context: SparkContext?, view: IHybridView?) {}

    /**
     * Unlike the other hooks' parameters, sparkViewInfo is non-null, so every caller must supply
     * it.
     */
    open fun onSparkViewMounted(context: SparkContext?, sparkViewInfo: SparkViewInfo) {}

    open fun onSparkViewReload(context: SparkContext?) {}

    /**
     * 视图加载回调
     */
    open fun onSparkViewLoad(context: SparkContext?, preloadSucceed: Boolean) {}


    /**
     * 视图加载降级回调
     */
    open fun onSparkViewLoadFallback(context: SparkContext?, failMsg: String?) {}

}

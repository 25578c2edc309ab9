package com.fenrivel.novel.hybrid.spark.i

import android.app.Application
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * Starts Spark through the registered ISparkInitHelper, if there is one. Kotlin callers reach it both
 * directly and through INSTANCE.
 */
object SparkInitDelegator {
    val INSTANCE: SparkInitDelegator
        get() = this

    fun init(application: Application) {
        ServiceManager.getService(ISparkInitHelper::class.java)?.init(application)
    }
}

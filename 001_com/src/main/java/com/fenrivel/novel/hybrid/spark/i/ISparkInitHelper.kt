/*
 * Declares the service that SparkInitDelegator looks up to start Spark.
 */
package com.fenrivel.novel.hybrid.spark.i

import android.app.Application
import com.bytedance.news.common.service.manager.IService

interface ISparkInitHelper : IService {
    fun init(application: Application)
}

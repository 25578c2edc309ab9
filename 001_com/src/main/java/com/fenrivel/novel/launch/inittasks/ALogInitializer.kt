/*
 * Configures and starts the ALog file logger at startup and registers a provider that returns its
 * log files for a time range. doInitialize picks a level with resolveLogLevel, builds an
 * ALogConfig around an external-files logs directory, and calls ALog.init. ensureInit runs the
 * same path when ALog is not yet initialized. The provider stores the list from its last
 * fetchFiles call, and getResult reports on that list.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import android.content.Context
import android.os.Environment
import android.util.Log
import app.ensure.DebugConfig
import app.network.response.Logger2
import app.visibility.SettingsHolder
import com.bytedance.apm.agent.instrumentation.ThreadMonitor
import com.bytedance.article.common.utils.DebugUtils
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.ALogConfig
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import fetchapi.FetchProvider
import fetchresult.FetchResult
import java.io.File
import logfetch.FetchTaskHelper
import org.json.JSONObject

class ALogInitializer : AbsInitTask() {

    override fun isBlocking(): Boolean {
        return true
    }

    /**
     * Checks run in order and the first match wins, so a debug-mode build with reduced logging
     * still gets Log.DEBUG and keeps Logger2 enabled. A null from isLogReduced counts as false,
     * and only the reduced branch turns Logger2 off.
     */
    fun resolveLogLevel(context: Context): Int {
        return when {
            //debugMode -> debugLevel
            DebugUtils.isDebugMode(context) -> Log.DEBUG
            DebugConfig.isTestChannel() -> Log.INFO
            SettingsHolder.isLogReduced() ?: false -> {
                // reduced logging: only the assert level is written
                Logger2.setLogEnabled(false)
                Log.ASSERT
            }
            //others
            else -> Log.INFO
        }
    }

    override fun doInitialize(application: Application) {
        ALog.setDebug(DebugConfig.isDebugEnabled())

        val logLevel = resolveLogLevel(application)

        val externalDir = application.getExternalFilesDir(null)
        // This is null when external storage is not mounted or getExternalFilesDir returns null,
        // and it is passed to the builder as is.
        val logDirPath =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() && externalDir != null) {
                externalDir.absolutePath + File.separator + "logs"
            } else {
                null
            }

        // 20971520 is 20 × 1024 × 1024 and 2097152 is 2 × 1024 × 1024, so the directory cap is ten
        // times the value given to setPerSize.
        val maxDirSize = 20971520
        val dailyMaxSize = 2097152

        val aLogConfig: ALogConfig = ALogConfig.Builder(application)
            .setMaxDirSize(maxDirSize)
            .setPerSize(dailyMaxSize)
            .setLevel(logLevel)
            .setLogDirPath(logDirPath)
            .build()

        if ((SettingsHolder.getStartMode() == 2)
            || (SettingsHolder.getStartMode() == 3)
        ) {
            aLogConfig.setOffloadMainThreadWrite(true)
        }

        ALog.init(aLogConfig)

        Logger2.v("ALogInitializer", "init success")
    }

    companion object {
        /** Sets ALog up now unless it already is (the monitoring start reads its directory). */
        fun ensureInit() {
            if (!ALog.isInitSuccess()) ALogInitializer().doInitialize(BaseApplication.getApplication())
        }


        fun registerFetchTask() {
            FetchTaskHelper.register(object : FetchProvider {
                // This starts empty, so a getResult call before any fetch reports failure with
                // ALog's last fetch error info.
                private var logFiles: List<String> = emptyList()

                override fun getResult(): FetchResult {
                    val success = logFiles.isNotEmpty()
                    return FetchResult.build(
                        success,
                        if (success) "" else "alog file not get",
                        if (success) null else ALog.getLastFetchErrorInfo()
                    )
                }

                override fun fetchFiles(
                    beginMilliTimestamp: Long,
                    endMilliTimestamp: Long,
                    params: JSONObject
                ): List<String> {
                    // An empty or reversed range, for example begin = end = 5000, gives an empty
                    // list and a failing result, and so does an uninitialized ALog.
                    return if (beginMilliTimestamp < endMilliTimestamp && ALog.isInitSuccess()) {
                        // Pending logs are flushed, then the thread waits 1000 ms. If interrupted,
                        // the interrupt flag is set again and the listing still goes ahead.
                        ALog.syncFlush()
                        try {
                            ThreadMonitor.sleepMonitor(1000L)
                        } catch (e: InterruptedException) {
                            Thread.currentThread().interrupt()
                        }
                        val fetchedALogFiles =
                            ALog.getALogFiles(beginMilliTimestamp, endMilliTimestamp)
                        logFiles = fetchedALogFiles ?: emptyList()
                        fetchedALogFiles ?: emptyList()
                    } else {
                        logFiles = emptyList()
                        emptyList()
                    }
                }

            })

        }
    }

}

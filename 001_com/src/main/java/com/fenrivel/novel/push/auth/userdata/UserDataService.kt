/*
 * Starts and stops a fixed set of four data collectors together, registering or stopping each one
 * in list order. The collectors are created on the first start or stop call.
 */
package com.fenrivel.novel.push.auth.userdata

import behaviors.PopSubManager
import behaviors.PushGuideCollector
import collector.IDataCollector
import sources.ChapterCollector
import sources.PopSubManagerImpl

class UserDataService:IUserDataService {
    private val collectors : List<IDataCollector> by lazy {
        listOf(
            PopSubManagerImpl(),
            ChapterCollector(),
            PushGuideCollector(),
            PopSubManager()
        )
    }

    override fun start() {
        collectors.forEach { it.register() }
    }

    override fun stop() {
        collectors.forEach { it.stop() }
    }

}

package com.fenrivel.novel.launch.feedshow

import android.app.Application
import com.fenrivel.novel.launch.helper.AdsInitHelper

/**
 * Starts the ad modules and SDK off the main thread.
 */
class AdsInitTask(private val application: Application) : Runnable {
    override fun run() {
        AdsInitHelper.init(application)
    }
}

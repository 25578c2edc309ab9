package com.fenrivel.novel.pages.splash

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.bytedance.lego.init.model.InitPeriod
import app.splash2.AppStartupMonitor
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.baselib.sync.basetask.SystemTask
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.safemode.ISafeModeService
import com.fenrivel.novel.pages.main.MainFragmentActivity
import e.books.reading.apps.R
import launch.BaseActivity

/**
 * The launcher: it dispatches the splash periods around its own create and resume, then hands on to the main
 * screen; until the age gate is confirmed, the gate runs on it first and its end opens the main screen.
 */
class SplashActivity : BaseActivity() {
    private var handedOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        SystemTask.runActivityPeriod(this, InitPeriod.SPLASH_ONCREATE2SUPER)
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setText(R.string.app_name)
            gravity = Gravity.CENTER
            textSize = 28f
        })
        SystemTask.runActivityPeriod(this, InitPeriod.SPLASH_SUPER2ONCREATEEND)
        AppStartupMonitor.onStartSplash()
        // After repeated crashes the safe-mode page opens instead of the main screen.
        ServiceManager.getService(ISafeModeService::class.java)?.takeIf { it.getNeedEnterSafeModePage() }?.let { it.enterSafeMode(this); finish() }
    }

    override fun onResume() {
        SystemTask.runActivityPeriod(this, InitPeriod.SPLASH_ONRESUME2SUPER)
        super.onResume()
        SystemTask.runActivityPeriod(this, InitPeriod.SPLASH_SUPER2ONRESUMEEND)
        if (isFinishing || handedOn) return
        handedOn = true
        val gate = ServiceManager.getService(IAgeGateService::class.java)
        if (gate != null && !gate.hasAgeGateConfirmed()) {
            gate.onAppInitEnd(this)
        } else {
            startActivity(MainFragmentActivity.tabIntentFactory.createTabIntent(this))
            finish()
        }
    }
}

/*
 * Sets up desktop widget management, the add-widget guide's bus registration and the pop-sub
 * manager, either right away or after a delay. When the cold-start optimization is on and the UG
 * fragment is not showing, shouldIgnore schedules the same three steps 15 seconds later and tells
 * the task framework to skip doInitialize.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.service.ServiceLocator
import app.visibility.TaskScheduler
import app.widget.guide.AddWidgetGuideMgr
import app.widget.guide.PopSubManagerImpl
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.desktopwidget.AppWidgetMgr
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.ssconfig.settings.v516.ColdStartOptimizeV520Model

class AppWidgetInitializer : AbsInitTask() {

    override fun doInitialize(application: Application) {
        (IAppWidgetMgr.getInstance() as AppWidgetMgr).init()
        AddWidgetGuideMgr.instance.registerBus()
        PopSubManagerImpl.init()
    }

    override fun shouldIgnore(): Boolean {
        // For example, with the optimization enabled and the UG fragment hidden this is true and
        // the immediate setup is skipped; with the fragment showing, the setup runs right away.
        val shouldIgnore = ColdStartOptimizeV520Model.isEnabled() && !ServiceLocator.getService(IUg::class.java).ugFragment.isShowing()
        if (shouldIgnore) {
            // The widgets are still set up, only later
            TaskScheduler.postDelayed(WidgetInitRunnable, 15000L)
        }
        return shouldIgnore
    }

    /**
     * Holds the same three calls as doInitialize, in the same order, for the delayed path.
     */
    private object WidgetInitRunnable : Runnable {
        override fun run() {
            (IAppWidgetMgr.getInstance() as AppWidgetMgr).init()
            AddWidgetGuideMgr.instance.registerBus()
            PopSubManagerImpl.init()
        }
    }
}

/*
 * Launch task that passes the application to the SwipeBackHelper singleton's init and reports
 * itself as not asynchronous.
 */
package com.fenrivel.novel.launch.inittasks;

import android.app.Application;

import com.fenrivel.baselib.sync.basetask.AbsInitTask;

import swipeback.SwipeBackHelper;

public class SwpieBackInitializer extends AbsInitTask {
    @Override
    public void doInitialize(Application application) {
        SwipeBackHelper.getInstance().init(application);
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}

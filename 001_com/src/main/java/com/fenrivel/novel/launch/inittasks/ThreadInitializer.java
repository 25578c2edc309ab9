/*
 * Main-process-only launch task that installs a global RxJava error handler and then starts a
 * named thread to initialize BackgroundExecutor, logging how long that took. Other processes skip
 * both steps.
 */
package com.fenrivel.novel.launch.inittasks;

import app.network.response.BackgroundExecutor;
import app.network.response.Logger2;
import app.network.response.Logger3;

import io.reactivex.functions.Consumer;

import io.reactivex.plugins.RxJavaPlugins;

import android.app.Application;
import android.os.SystemClock;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.services.apm.api.EnsureManager;
import com.ss.android.common.util.ToolUtils;
import com.fenrivel.baselib.sync.basetask.AbsInitTask;

public class ThreadInitializer extends AbsInitTask {

    public static final Logger3 rxThreadLogger = new Logger3("RxThread");

    @Override
    public void doInitialize(Application application) {
        if (!ToolUtils.isMainProcess(application)) {
            return;
        }

        // Rxjava 异常捕获
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable e) {
                // RxJava sends here errors it cannot deliver to a subscriber, which would
                // otherwise reach the thread's uncaught handler; each is logged and passed to
                // EnsureManager instead of being rethrown.
                Logger2.eFormat("unpredicted error happens when using RxJava error = %s", e);
                EnsureManager.ensureNotReachHere(e, "RxJavaErrorHandler");
            }
        });

        // BackgroundExecutor setup runs on a new thread named ThreadUtils_init, so doInitialize
        // returns without waiting for it.
        new ThreadPlus(new Runnable() {
            @Override
            public void run() {
                // elapsedRealtime is monotonic, so the logged millisecond duration is unaffected
                // by wall-clock changes.
                long start = SystemClock.elapsedRealtime();
                BackgroundExecutor.init(null);
                Logger2.iFormat("ThreadUtils async init done，currentThread = %s, time = %s", Thread.currentThread(), SystemClock.elapsedRealtime() - start);
            }
        }, "ThreadUtils_init", true).start();
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}

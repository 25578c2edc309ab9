package com.fenrivel.novel.hybrid.spark.i;

import android.app.Application;

import com.bytedance.news.common.service.manager.ServiceManager;

/**
 * Starts Spark through the registered ISparkInitHelper, if there is one.
 */
public final class SparkInitDelegator {
    public static final SparkInitDelegator INSTANCE = new SparkInitDelegator();

    private SparkInitDelegator() {
    }

    public void init(Application application) {
        ISparkInitHelper helper = ServiceManager.getService(ISparkInitHelper.class);
        if (helper != null) helper.init(application);
    }
}

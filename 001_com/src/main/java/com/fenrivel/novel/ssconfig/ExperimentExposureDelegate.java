package com.fenrivel.novel.ssconfig;

import com.bytedance.dataplatform.ExperimentManager;

/**
 * Keeps each experiment key that has been exposed, once, in the manager's pending keys and queue.
 */
public class ExperimentExposureDelegate implements ExperimentManager.IExposure {
    private final SsConfigManager2 manager;

    public ExperimentExposureDelegate(SsConfigManager2 manager) {
        this.manager = manager;
    }

    @Override
    public synchronized void onExposure(String key) {
        if (manager.pendingKeys.add(key)) {
            manager.pendingQueue.offer(key);
        }
    }
}

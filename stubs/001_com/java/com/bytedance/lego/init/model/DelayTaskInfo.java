// Stand-in for the lego init framework: one delay task as a collector lists it.
package com.bytedance.lego.init.model;

import java.util.List;

public final class DelayTaskInfo {
    public final String taskId;
    public final String module;
    public final IDelayTask task;
    /** Runs on the main thread; otherwise on the configured executor. */
    public final boolean mainThread;
    /** The processes it runs in: "main" is the main process. */
    public final List<String> scopes;
    public final int priority;
    public final DelayTime delayTime;

    public DelayTaskInfo(String taskId, String module, IDelayTask task, boolean mainThread, List<String> scopes,
                         int priority, DelayTime delayTime) {
        this.taskId = taskId;
        this.module = module;
        this.task = task;
        this.mainThread = mainThread;
        this.scopes = scopes;
        this.priority = priority;
        this.delayTime = delayTime;
    }
}

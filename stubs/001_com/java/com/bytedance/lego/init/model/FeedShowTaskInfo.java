// Stand-in for the lego init framework: one task that runs when the main screen first draws.
package com.bytedance.lego.init.model;

public final class FeedShowTaskInfo {
    public final String taskId;
    public final String module;
    public final BaseFeedShowTask task;
    /** Runs on the main thread; otherwise on the configured executor. */
    public final boolean mainThread;
    /** Higher runs first. */
    public final int priority;

    public FeedShowTaskInfo(String taskId, String module, BaseFeedShowTask task, boolean mainThread, int priority) {
        this.taskId = taskId;
        this.module = module;
        this.task = task;
        this.mainThread = mainThread;
        this.priority = priority;
    }
}

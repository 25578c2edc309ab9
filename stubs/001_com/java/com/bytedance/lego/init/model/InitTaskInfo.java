// Stand-in for the lego init framework: one init task and the period whose start runs it.
package com.bytedance.lego.init.model;

public final class InitTaskInfo {
    public final String taskId;
    public final IInitTask task;
    public final InitPeriod period;

    public InitTaskInfo(String taskId, IInitTask task, InitPeriod period) {
        this.taskId = taskId;
        this.task = task;
        this.period = period;
    }
}

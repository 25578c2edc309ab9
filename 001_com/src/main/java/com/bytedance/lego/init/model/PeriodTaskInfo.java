/*
 * Holds a period task with its id and its execution period, which is kept as a raw string.
 */
package com.bytedance.lego.init.model;

public class PeriodTaskInfo {
	private String            taskId;
	private IPeriodTask       task;
	private String            executionPeriod;

	public IPeriodTask getTask() {
		return task;
	}

	public String getTaskId() {
		return taskId;
	}

	/**
	 * Converts the stored string through ExecutionPeriod.from on every call; the result is not
	 * cached.
	 */
	public ExecutionPeriod getExecutionPeriod() {
		return ExecutionPeriod.from(executionPeriod);
	}


	@Override public String toString() {
		return taskId
				+ ", " + task
				+ ", " + executionPeriod
				;
	}

	public PeriodTaskInfo(String taskId, IPeriodTask task, String executionPeriod) {
		this.taskId = taskId;
		this.task = task;
		this.executionPeriod = executionPeriod;
	}
}

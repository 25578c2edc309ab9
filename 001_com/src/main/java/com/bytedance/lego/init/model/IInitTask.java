package com.bytedance.lego.init.model;

public abstract class IInitTask implements Runnable {

	/**
	 * 该任务是否需要忽略，在运行期判断
	 * @return false 不忽略
	 * @return true  忽略
	 */
	public Boolean shouldIgnore() {
		// Boxed return type: a null from an override throws NullPointerException if unboxed.
		return false;
	}

	/** Whether the task is on at all; shouldIgnore decides besides. */
	public boolean isEnabled() {
		return true;
	}

	/** Whether the task runs after the other tasks of its period. */
	public boolean runLast() {
		return false;
	}
}

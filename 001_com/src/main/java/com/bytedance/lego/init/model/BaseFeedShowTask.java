/*
 * Runnable base for feed-show tasks; shouldIgnore answers false unless overridden.
 */
package com.bytedance.lego.init.model;

public abstract class BaseFeedShowTask implements Runnable {


	public Boolean shouldIgnore() {
		return false;
	}
}

// Stand-in for the lego init framework: a task that runs when its execution period starts.
package com.bytedance.lego.init.model;

public interface IPeriodTask extends Runnable {
}

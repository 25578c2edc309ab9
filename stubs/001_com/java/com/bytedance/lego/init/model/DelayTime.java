// Stand-in for the lego init framework: how long after dispatch a delay task runs.
package com.bytedance.lego.init.model;

public final class DelayTime {
    public final long millis;

    private DelayTime(long millis) {
        this.millis = millis;
    }

    public static DelayTime from(long millis) {
        return new DelayTime(millis);
    }
}

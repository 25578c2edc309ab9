// Stand-in for the lego init framework: the period at which a period task runs, parsed from its name.
package com.bytedance.lego.init.model;

public final class ExecutionPeriod {
    public final InitPeriod period;

    private ExecutionPeriod(InitPeriod period) {
        this.period = period;
    }

    public static ExecutionPeriod from(String name) {
        return new ExecutionPeriod(InitPeriod.valueOf(name));
    }
}

// Stand-in for the maker's Libra A/B SDK: the base of an integer experiment, described by its default, switch and stickiness.
package com.bytedance.dataplatform;

public abstract class IntegerExperiment {
    /** The value used while the experiment has none of its own. */
    public abstract int getDefault();

    public abstract boolean isEnable();

    /** A sticky experiment keeps its first value for the user. */
    public abstract boolean isSticky();
}

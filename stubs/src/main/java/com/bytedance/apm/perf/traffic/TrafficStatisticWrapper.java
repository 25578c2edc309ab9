// Stand-in for the maker's APM SDK: the traffic statistics holder of TrafficCollector.
package com.bytedance.apm.perf.traffic;

public class TrafficStatisticWrapper {
}

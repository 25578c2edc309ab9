// Stand-in for the maker's APM SDK: the params read afresh for each report.
package com.bytedance.apm.core;

import java.util.Map;

public interface IDynamicParams {
    String getSessionId();

    long getUid();

    Map<String, String> getCommonParams();
}

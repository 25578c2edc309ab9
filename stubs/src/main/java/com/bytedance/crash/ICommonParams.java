// Stand-in for the maker's crash SDK (Npth): the params that go with each crash report.
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface ICommonParams {
    String getDeviceId();

    String getSessionId();

    long getUserId();

    List<String> getPatchInfo();

    Map<String, Integer> getPluginInfo();

    Map<String, Object> getCommonParams();
}

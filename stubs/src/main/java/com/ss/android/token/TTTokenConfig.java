// Stand-in for the maker's token SDK configuration: the hosts that carry the token, signing and the update interval.
package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

public class TTTokenConfig {
    public final List<String> hosts = new ArrayList<>();
    public boolean tokenSign;
    public long updateInterval;

    public TTTokenConfig addHostList(List<String> list) {
        hosts.addAll(list);
        return this;
    }

    public TTTokenConfig setTokenSign(boolean sign) {
        tokenSign = sign;
        return this;
    }

    public TTTokenConfig setUpdateInterval(long interval) {
        updateInterval = interval;
        return this;
    }
}

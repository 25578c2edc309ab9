// Stand-in for the ByteBench monitor client, which reports device performance to the maker's server: it only logs that it started.
package monitorsdk;

import android.util.Log;

import benchmonitor.MonitorConfig;

public final class MonitorClient {
    private static final MonitorClient INSTANCE = new MonitorClient();
    private int aid;

    public static MonitorClient getInstance() {
        return INSTANCE;
    }

    public MonitorClient withAid(int aid) {
        this.aid = aid;
        return this;
    }

    public void start(MonitorConfig config) {
        Log.i("MonitorClient", "monitor started for aid " + aid + ", interval " + config.interval + "s");
    }
}

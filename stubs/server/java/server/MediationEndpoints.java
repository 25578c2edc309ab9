// Part of the server replacement (AppServer): the ad mediation's setting, whose own server can't be had. The setting
// that the ad platform side puts (putMediationSetting: "adn_init_conf", each network's init data; "rit_conf", each ad
// unit's type and waterfall; "mediation"; "query_info") is kept in memory; getMediationSetting answers with it, or
// with an empty setting when none was put.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class MediationEndpoints implements Endpoints {
    private static volatile JsonObject setting = new JsonObject();

    /** The mediation setting (a JSON object) that getMediationSetting answers with. */
    public static void putMediationSetting(String settingJson) {
        setting = JsonParser.parseString(settingJson).getAsJsonObject();
    }

    @Override
    public void register(AppServer server) {
        server.route("getMediationSetting", (method, path, query, body) -> setting.toString());
    }
}

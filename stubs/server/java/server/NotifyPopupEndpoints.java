// Part of the server replacement (AppServer): the home popups (notification_popup_conf). An operator posts the popup
// list to /setNotificationPopupConf; /getConfig (LaunchEndpoints) answers with the list last posted.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class NotifyPopupEndpoints implements Endpoints {
    private static volatile JsonElement config;

    /** The popup config last posted, or null. */
    static JsonElement config() {
        return config;
    }

    @Override
    public void register(AppServer server) {
        server.route("/setNotificationPopupConf", (method, path, query, body) -> {
            config = JsonParser.parseString(body);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("message", "success");
            return reply.toString();
        });
    }
}

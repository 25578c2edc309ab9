// Part of the server replacement (AppServer): the home popups (notification_popup_conf). An operator posts the popup
// list to /setNotificationPopupConf; /getConfig (LaunchEndpoints) answers with the list last posted.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import static server.Endpoints.reply;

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
            return reply(null);
        });
    }
}

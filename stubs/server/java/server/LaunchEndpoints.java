// Part of the server replacement (AppServer): the launch area's endpoints. /getConfig answers the app-config
// fields it keeps: the five-star popup may show at most once per POPUP_INTERVAL_MS, counted from the last time this
// server allowed it; the gender-preference config is the one last put (putGenderPreferConfig).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static server.Endpoints.reply;

public final class LaunchEndpoints implements Endpoints {
    static final long POPUP_INTERVAL_MS = 30L * 24 * 60 * 60 * 1000;

    /** When this server last allowed the five-star popup; none yet. */
    private long popupAllowedAt = -1;

    private static volatile JsonElement genderPreferConfig;

    /** The gender-preference config (labels, popup interval and times) that /getConfig answers from now on. */
    public static void putGenderPreferConfig(String json) {
        genderPreferConfig = JsonParser.parseString(json);
    }

    @Override
    public void register(AppServer server) {
        server.route("/getConfig", (method, path, query, body) -> {
            JsonObject request = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonArray fields = request.has("require_fields") ? request.getAsJsonArray("require_fields") : new JsonArray();
            JsonObject data = new JsonObject();
            for (JsonElement field : fields) {
                if ("can_show_app_popup".equals(field.getAsString())) data.addProperty("can_show_app_popup", allowPopup());
                if ("notification_popup_conf".equals(field.getAsString()) && NotifyPopupEndpoints.config() != null) {
                    data.add("notification_popup_conf", NotifyPopupEndpoints.config());
                }
                if ("gender_prefer_config".equals(field.getAsString()) && genderPreferConfig != null) {
                    data.add("gender_prefer_config", genderPreferConfig);
                }
            }
            return reply(data);
        });
    }

    private synchronized boolean allowPopup() {
        long now = System.currentTimeMillis();
        if (popupAllowedAt >= 0 && now - popupAllowedAt < POPUP_INTERVAL_MS) return false;
        popupAllowedAt = now;
        return true;
    }
}

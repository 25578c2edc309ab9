// Part of the server replacement (AppServer): one area's endpoints, listed in META-INF/services/server.Endpoints.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface Endpoints {
    void register(AppServer server);

    /** The usual reply: code 0, "success", and the data when there is any. */
    static String reply(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "success");
        if (data != null) reply.add("data", data);
        return reply.toString();
    }
}

// Part of the server replacement (AppServer): one area's endpoints, listed in META-INF/services/server.Endpoints.
package server;

public interface Endpoints {
    void register(AppServer server);
}

// Stand-in for the maker's network client holder: the app sets its default client, which sends GET requests.
package com.bytedance.common.utility;

public abstract class NetworkClient {
    private static volatile NetworkClient defaultClient;

    public static void setDefault(NetworkClient client) {
        defaultClient = client;
    }

    public static NetworkClient getDefault() {
        return defaultClient;
    }

    /** The body of a GET of the URL. */
    public abstract String get(String url) throws Exception;
}

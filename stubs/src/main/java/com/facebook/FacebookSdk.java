// Stand-in for the Facebook SDK: it keeps the data-processing options that the app sets.
package com.facebook;

public final class FacebookSdk {
    private static String[] dataProcessingOptions = new String[0];
    private static int country;
    private static int state;

    private FacebookSdk() {
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options == null ? new String[0] : options.clone();
        FacebookSdk.country = country;
        FacebookSdk.state = state;
    }

    private static volatile boolean initialized;

    /**
     * Only sets a flag in this stub; the Facebook SDK's sdkInitialize also loads the app's
     * settings, such as its app ID.
     */
    public static void sdkInitialize(android.content.Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String[] getDataProcessingOptions() {
        return dataProcessingOptions.clone();
    }
}

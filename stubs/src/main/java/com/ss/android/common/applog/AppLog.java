// Stand-in for the maker's analytics SDK: it keeps the events that it gets, in order, so that they can be read.
package com.ss.android.common.applog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

public final class AppLog {
    /** One event as it was sent. */
    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Told the device and install ids once they are known. */
    public interface DeviceIdListener {
        void onReady(String deviceId, String installId);
    }

    private static final List<Event> EVENTS = new ArrayList<>();
    private static String deviceId;
    private static String installId;

    private static int flushes;
    private static boolean batchEventFlush;

    private static Object appContext;
    private static final String SESSION_KEY = UUID.randomUUID().toString();

    /** This launch's session. */
    public static String getSessionKey() {
        return SESSION_KEY;
    }

    private static volatile String userId = "0";

    /** The signed-in user's id as the SDK was told it; "0" when none. */
    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id == null ? "0" : id;
    }

    public static String getServerDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    /** The header that events go out with: the device and install ids. */
    public static org.json.JSONObject getHeaderCopy() {
        org.json.JSONObject header = new org.json.JSONObject();
        addDeviceIdListener((deviceId, installId) -> {
            try {
                header.put("device_id", deviceId).put("install_id", installId);
            } catch (org.json.JSONException ignored) {
            }
        });
        return header;
    }

    private AppLog() {
    }

    /** Keeps the app's identity (its SingleAppContext) that the events go out with. */
    public static void setAppContext(Object context) {
        appContext = context;
    }

    public static Object getAppContext() {
        return appContext;
    }

    /** Sends what is queued (here: counts the flushes; nothing is sent). */
    public static void flush() {
        synchronized (EVENTS) {
            flushes++;
        }
    }

    public static int getFlushCount() {
        synchronized (EVENTS) {
            return flushes;
        }
    }

    public static void setBatchEventFlushEnabled(boolean enabled) {
        batchEventFlush = enabled;
    }

    public static boolean isBatchEventFlushEnabled() {
        return batchEventFlush;
    }

    public static void onEventV3(String name, JSONObject params) {
        synchronized (EVENTS) {
            EVENTS.add(new Event(name, params));
        }
    }

    /** The events sent so far. */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Ids are made on this device the first time they are asked for (no registration server); the listener gets them at once. */
    public static void addDeviceIdListener(DeviceIdListener listener) {
        synchronized (EVENTS) {
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                installId = UUID.randomUUID().toString();
            }
        }
        listener.onReady(deviceId, installId);
    }
}

// Stand-in for the maker's APM SDK: keeps each monitor event in memory instead of sending it to the APM server.
package com.bytedance.apm;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ApmAgent {
    /** One monitor event as it was handed in. */
    public static final class Event {
        public final String name;
        public final JSONObject category;
        public final JSONObject metric;
        public final JSONObject extra;

        Event(String name, JSONObject category, JSONObject metric, JSONObject extra) {
            this.name = name;
            this.category = category;
            this.metric = metric;
            this.extra = extra;
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();

    private ApmAgent() {
    }

    public static void monitorEvent(String name, JSONObject category, JSONObject metric, JSONObject extra) {
        synchronized (EVENTS) {
            EVENTS.add(new Event(name, category, metric, extra));
        }
    }

    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}

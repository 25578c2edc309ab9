// Stand-in for React Native's ReactApplicationContext: the application context with the JS
// modules; RCTDeviceEventEmitter records each emitted event.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Events are only recorded here, unlike React Native, which sends them to JS.
 */
public class ReactApplicationContext extends ContextWrapper {
    /** An event as JS receives it. */
    public static final class Event {
        public final String name;
        public final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> {
        synchronized (events) {
            events.add(new Event(name, data));
        }
    };

    public ReactApplicationContext(Context base) {
        super(base);
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> type) {
        // Other modules throw here; React Native serves any JS module.
        if (type == DeviceEventManagerModule.RCTDeviceEventEmitter.class) return (T) emitter;
        throw new IllegalArgumentException("No JS module " + type.getName());
    }

    public List<Event> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}

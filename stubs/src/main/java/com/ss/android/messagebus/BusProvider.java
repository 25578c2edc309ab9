// Stand-in for the maker's message bus: a posted event goes to each registered object's @Subscriber methods that take its type.
package com.ss.android.messagebus;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BusProvider {
    private static final CopyOnWriteArrayList<Object> SUBSCRIBERS = new CopyOnWriteArrayList<>();

    private BusProvider() {
    }

    public static void register(Object subscriber) {
        SUBSCRIBERS.addIfAbsent(subscriber);
    }

    public static void unregister(Object subscriber) {
        SUBSCRIBERS.remove(subscriber);
    }

    public static void post(Object event) {
        for (Object subscriber : SUBSCRIBERS) {
            for (Method method : subscriber.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscriber.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}

// Stand-in for the maker's message bus: posts an event to the @Subscriber methods of the registered objects that take its type.
package com.ss.android.messagebus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BusProvider {
    private static final List<Object> SUBSCRIBERS = new CopyOnWriteArrayList<>();

    private BusProvider() {
    }

    public static void register(Object subscriber) {
        if (!SUBSCRIBERS.contains(subscriber)) SUBSCRIBERS.add(subscriber);
    }

    public static void unregister(Object subscriber) {
        SUBSCRIBERS.remove(subscriber);
    }

    public static void post(Object event) {
        for (Object subscriber : SUBSCRIBERS) {
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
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
}

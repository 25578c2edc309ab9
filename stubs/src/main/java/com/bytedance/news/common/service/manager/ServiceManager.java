// Stand-in for the maker's service locator: finds a service's implementation through the registration files.
package com.bytedance.news.common.service.manager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * getService returns the implementation that META-INF/services/&lt;interface&gt; names on the class path (a
 * Kotlin object by its INSTANCE, any other class by its no-argument constructor), or one registered in code.
 * It is created once and kept; an interface with no implementation gives null.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, java.util.function.Supplier<?>> PROVIDERS = new ConcurrentHashMap<>();

    public static ServiceManager get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            synchronized (SERVICES) {
                service = SERVICES.get(type);
                if (service == null) {
                    java.util.function.Supplier<?> provider = PROVIDERS.get(type);
                    service = provider != null ? provider.get() : load(type);
                    if (service != null) SERVICES.put(type, service);
                }
            }
        }
        return (T) service;
    }

    public static <T> void registerService(Class<T> type, T implementation) {
        SERVICES.put(type, implementation);
    }

    /** Registers how to make the implementation, made on the first lookup (and kept). */
    public static void registerProvider(Class<?> type, java.util.function.Supplier<?> provider) {
        PROVIDERS.put(type, provider);
    }

    private static Object load(Class<?> type) {
        ClassLoader loader = type.getClassLoader() != null ? type.getClassLoader() : ServiceManager.class.getClassLoader();
        try {
            Enumeration<URL> files = loader.getResources("META-INF/services/" + type.getName());
            while (files.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        String name = line.replaceAll("#.*", "").trim();
                        if (!name.isEmpty()) return create(Class.forName(name, true, loader));
                    }
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("cannot create the implementation of " + type.getName(), e);
        }
        return null;
    }

    private static Object create(Class<?> implementation) throws ReflectiveOperationException {
        try {
            Field instance = implementation.getDeclaredField("INSTANCE");
            if (java.lang.reflect.Modifier.isStatic(instance.getModifiers())) return instance.get(null);
        } catch (NoSuchFieldException ignored) {
            // not a Kotlin object
        }
        java.lang.reflect.Constructor<?> constructor = implementation.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}

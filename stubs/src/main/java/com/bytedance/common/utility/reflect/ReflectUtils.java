// Stand-in for the maker's ReflectUtils: calls a static method by name.
package com.bytedance.common.utility.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** Calls clazz's static method name(types) with args; the last argument is not used here. */
    public static Object invokeMethod(Class<?> clazz, String name, Class<?>[] types, Object[] args, Object[] unused)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = clazz.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }
}

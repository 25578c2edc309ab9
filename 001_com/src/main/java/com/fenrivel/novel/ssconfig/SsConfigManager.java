/*
 * Holds A/B experiment and settings state in static maps and answers lookups against them. Keys
 * are registered first with their model and implementation classes. The server and holdout results
 * are then restored from the key-value store by decoding each cached entry into its registered
 * class, so entries for unregistered keys are dropped. resolveAbValue serves a holdout value while
 * the key is unmarked and otherwise asks ExperimentManager; a recorded lookup of a key with no
 * holdout value marks that key. Server results arrive through updateServerAbConfig, which sets the
 * enabled flag, queues one callback per listener through TaskScheduler and re-caches the response
 * as JSON.
 */
package com.fenrivel.novel.ssconfig;

import app.ensure.DebugConfig;
import app.ensure.ErrorReporter;

import app.mainthread.ActionConsumer;
import common.HttpLogger;
import app.network.response.KeyValueStore;

import scheduler.TaskScheduler;

import com.bytedance.dataplatform.ExperimentManager;
import com.bytedance.news.common.settings.SettingsManager;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class SsConfigManager {
    // settingKey , valueClass
    public static final Map<String, Class> abValueClasses = new ConcurrentHashMap<>();
    // settingKey , interface
    public static final Map<String, Class> abImplClasses = new ConcurrentHashMap<>();
    /**
     * Maps a settings class to its single declared getter and is filled lazily by
     * invokeSettingMethod. Classes with zero methods or several methods never get an entry.
     */
    public static final Map<Class, Method> settingMethodCache = new ConcurrentHashMap<>();
    /**
     * Server results keyed by experiment key, filled from the server cache and putServerAbValue.
     * ConcurrentHashMap rejects null values, which is why updateCachedAbModel drops null models
     * first.
     */
    public static final Map<String, Object> serverAbValues = new ConcurrentHashMap<>();
    /**
     * Holdout results, restored by loadHoldoutAbCache or set by putHoldoutValue. resolveAbValue
     * serves these before it asks ExperimentManager.
     */
    public static final Map<String, Object> holdoutAbValues = new ConcurrentHashMap<>();
    /**
     * Used as a set, where only the key matters. It holds the keys marked by a recorded lookup,
     * and resolveAbValue stops serving holdout values for those keys.
     */
    public static final Map<String, String> holdoutKeys = new ConcurrentHashMap<>();
    /**
     * Keyed by the first argument of registerAbEntry; registering the same key again replaces its
     * record.
     */
    public static final Map<String, AbRegistration> abRegistry = new ConcurrentHashMap<>();
    /**
     * Once markAbInitialized sets this, hasAbKey answers true for every key without consulting any
     * value.
     */
    public static volatile boolean abInitialized = false;
    /**
     * Copy-on-write, so updateServerAbConfig can iterate over the listeners while others are added
     * or removed.
     */
    public static final Set<AbGottenListener> serverAbListeners = new CopyOnWriteArraySet<>();
    /**
     * Holds the holdout argument of the last updateServerAbConfig call. While it is false,
     * recorded lookups mark keys in holdoutKeys.
     */
    public static volatile boolean serverAbEnabled = false;
    /**
     * Maps a key to the setting keys it was registered under. It is filled only when DebugConfig
     * turns on usage logging.
     */
    public static final Map<String, Set<String>> abUsage = new HashMap<>();
    /**
     * Suppresses only the log written before the lookup in getServerAbValue; the log written after
     * a hit still prints.
     */
    public static boolean abLogSilenced = false;
    /**
     * Becomes true on the first successful updateServerAbConfig, and no method here resets it.
     * registerAbListener passes it to late listeners.
     */
    public static boolean serverAbGotten = false;

    /** The server's A/B values as they stand. */
    public static Map<String, Object> getSettings() {
        return serverAbValues;
    }

    public static boolean isAbInitialized() {
        return abInitialized;
    }

    public static void markAbInitialized() {
        abInitialized = true;
    }

    public interface AbGottenListener {
        void onAbGotten(boolean holdout);
    }

    public static boolean isServerAbEnabled() {
        return serverAbEnabled;
    }

    public static void loadHoldoutAbCache() {
        recoverAbResultFromCache2("holdout_libra_result_cache", abValueClasses, holdoutAbValues);
    }

    public static boolean canReadAb() {
        // Debug builds can read A/B values before SsConfigInitializer finishes. In other builds,
        // every gated lookup returns its default, or null, until then.
        return DebugConfig.config.isDebug() || SsConfigInitializer.isInitialized();
    }

    /**
     * Overwrites both cache keys instead of removing them, and leaves the in-memory maps
     * untouched. A later restore from either key finds no parsable map, logs the failure and keeps
     * its map as it was.
     */
    public static void clearLibraCache() {
        KeyValueStore.Companion companion = KeyValueStore.Companion;
        companion.store().putString("server_libra_result_cache", "");
        companion.store().putString("holdout_libra_result_cache", "");
    }

    public static boolean hasHoldoutAb(String key) {
        return holdoutAbValues.containsKey(key);
    }

    public static void saveServerAbCache(Map<String, Class> classMap) {
        // The server experiments' models are what getAbClass gives for their keys.
        for (Map.Entry<String, Class> entry : classMap.entrySet()) abValueClasses.putIfAbsent(entry.getKey(), entry.getValue());
        // The putIfAbsent loop keeps classes already registered by registerAbType, but the restore
        // decodes with classMap, so a key whose classes differ is decoded as the classMap type.
        recoverAbResultFromCache2("server_libra_result_cache", classMap, serverAbValues);
    }

    public static void addAbListener(AbGottenListener listener) {
        // Adds the listener without an immediate callback. A listener added after results arrived
        // hears nothing until the next updateServerAbConfig.
        registerAbListener(listener, false);
    }

    public static void removeAbListener(AbGottenListener listener) {
        serverAbListeners.remove(listener);
    }

    public static Class getAbClass(String key) {
        try {
            // ConcurrentHashMap.get throws on a null key, and the catch turns getAbClass(null)
            // into null. An unregistered key also gives null.
            return abValueClasses.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T getSetting(String key) {
        // Looks up the implementation class registered for the key, not the model class. An
        // unregistered key passes null on and gets null back.
        return getSettingValue(abImplClasses.get(key));
    }

    public static boolean hasAbKey(String key) {
        // Before markAbInitialized, this runs a full unrecorded lookup with a null default. It is
        // true only if the holdout map or ExperimentManager gives a non-null value.
        return abInitialized || SsConfigManager.getAbValue(key, null) != null;
    }

    public static void saveHoldoutAb(Map<String, Object> map) {
        // Only writes the serialized map to the store. holdoutAbValues changes only on the next
        // loadHoldoutAbCache or putHoldoutValue.
        String s = new Gson().toJson(map);
        KeyValueStore.Companion.store().putString("holdout_libra_result_cache", s);
        HttpLogger.i("SsConfigMgr", "setHoldoutAb:" + s);
    }

    /**
     * Immutable record of one registerAbEntry call.
     */
    public static class AbRegistration {
        public final String key;
        public final String settingKey;
        public final Class interfaceClass;
        public final Class implClass;

        public AbRegistration(String key, String settingKey, Class interfaceClass, Class implClass) {
            this.key = key;
            this.settingKey = settingKey;
            this.interfaceClass = interfaceClass;
            this.implClass = implClass;
        }
    }

    public static void validateAbPair(Class interfaceClass, Class<?> implClass) {
    }

    public static <T> T getSettingValue(Class interfaceClass) {
        if (SsConfigManager.canReadAb()) {
            // A class that was never registered arrives here as null and returns null without
            // touching SettingsManager.
            if (interfaceClass == null) {
                return null;
            } else {
                try {
                    // A failure in obtain or in the reflective call is logged and gives null,
                    // never the caller's default.
                    Object object = SettingsManager.obtain(interfaceClass);
                    return invokeSettingMethod(object, interfaceClass);
                } catch (Exception e) {
                    HttpLogger.w("getSettingValue failed, interface = %s, error = %s", interfaceClass, e);
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    public static <T> T getAbValue(String key, T defaultValue) {
        // An unrecorded lookup with safeQuery false; getABValue makes this same call under a
        // second spelling.
        return SsConfigManager.getAbValueWithRecord(key, defaultValue, false);
    }

    public static <T> T getABValue(String key, T defaultValue) {
        return getAbValue(key, defaultValue);
    }

    public static void putHoldoutValue(String key, Object value) {
        holdoutAbValues.put(key, value);
    }

    public static <T> T getAbValueSafe(String key, T defaultValue) {
        if (!SsConfigManager.canReadAb()) {
            return defaultValue;
        } else {
            // safeQuery is passed to ExperimentManager as true, but the holdout check in
            // resolveAbValue still runs first.
            return resolveAbValue(key, defaultValue, false, true);
        }
    }

    public static void notifyAbListener(boolean holdout, SsConfigManager.AbGottenListener listener) {
        // The callback is handed to TaskScheduler as a task named onServerAbGotten instead of
        // being invoked directly here.
        TaskScheduler.getInstance().execute(new ActionConsumer<Void>("onServerAbGotten") {
            @Override
            public void run() {
                listener.onAbGotten(holdout);
            }
        });
    }

    public static <T> T getAbValueRecorded(String key, T defaultValue) {
        if (!SsConfigManager.canReadAb()) {
            return defaultValue;
        } else {
            // Recorded and safe: the only public path that passes both flags as true.
            return resolveAbValue(key, defaultValue, true, true);
        }
    }

    public static void putServerAbValue(String key, Object value) {
        serverAbValues.put(key, value);
        HttpLogger.i("SsConfigMgr", "setServerABValue success, map: " + serverAbValues);
    }

    /** A server A/B result, parsed into its model; a null model (no class registered) is skipped. */
    public static void updateCachedAbModel(String key, Object model) {
        // Guards the ConcurrentHashMap, which throws on a null value.
        if (model != null) putServerAbValue(key, model);
    }

    public static void recordAbKeyUsage(String key, String settingKey) {
        if (DebugConfig.config.isLogAbUsage()) {
            // Example: registering key A under setting s1 and then s2 leaves A mapped to {s1, s2};
            // registering s1 again adds nothing, because the values are a set.
            Set<String> settingKeys = abUsage.get(key);
            if (settingKeys == null) {
                settingKeys = new HashSet<>();
            }

            settingKeys.add(settingKey);
            abUsage.put(key, settingKeys);
        }

    }

    public static void registerAbListener(SsConfigManager.AbGottenListener listener, boolean immediatelyNotify) {
        serverAbListeners.add(listener);
        // Both conditions must hold. serverAbGotten is passed as the callback flag, so a late
        // listener learns whether any fetch has succeeded.
        if (immediatelyNotify && serverAbEnabled) {
            notifyAbListener(serverAbGotten, listener);
        }

    }

    public static <T> T getServerAbValue(String key, T defaultValue) {
        // Runs on every lookup with both flags false, before serverAbValues is read.
        ServerAbTestInitializer.INSTANCE.initAbTests(false, false);
        try {
            if (!abLogSilenced) {
                HttpLogger.i("SsConfigMgr", "before getServerABValue, serverAbMap: " + serverAbValues);
            }

            // containsKey decides the hit, so a stored value wins over any default. The map holds
            // no nulls, so a hit never returns null.
            if (serverAbValues.containsKey(key)) {
                Object value = serverAbValues.get(key);
                HttpLogger.i("SsConfigMgr", "after getServerABValue, value: " + value);
                // The cast is unchecked. A wrong type fails with ClassCastException at the
                // caller's assignment, outside this catch.
                return (T) value;
            }
            return defaultValue;
        } catch (Exception e) {
            HttpLogger.e("SsConfigMgr", "getServerABValue falied:" + e.getMessage());
            return defaultValue;
        }
    }

    // A settings interface is expected to declare exactly one getter, which is cached per class.
    public static <T> T invokeSettingMethod(Object object, Class interfaceClass) {
        if (object == null) {
            return null;
        } else if (interfaceClass == null) {
            return null;
        } else {
            try {
                Method method = settingMethodCache.get(interfaceClass);
                if (method == null) {
                    Method[] declaredMethods = interfaceClass.getDeclaredMethods();
                    // Exactly one declared method is required. Example: an interface declaring a
                    // getter and a helper has length 2, so this logs, caches nothing and returns
                    // null, and the scan repeats on every later call.
                    if (declaredMethods.length == 1) {
                        method = declaredMethods[0];
                        settingMethodCache.put(interfaceClass, method);
                    } else {
                        HttpLogger.w("cannot invoke settings method，class=%s，current_length = %s",
                                interfaceClass, declaredMethods.length);
                    }
                }

                if (method != null) {
                    // Invoked with no arguments, so a getter that takes parameters throws here and
                    // ends in the catch.
                    return (T) method.invoke(object);
                }
            } catch (Exception e) {
                HttpLogger.w("cannot invoke settings method，object = %s,interface = %s,error = %s", object, interfaceClass, e);
            }

            return null;
        }
    }

    public static <T> T getAbValueWithRecord(String key, T defaultValue, boolean record) {
        if (!SsConfigManager.canReadAb()) {
            return defaultValue;
        } else {
            return resolveAbValue(key, defaultValue, record, false);
        }
    }

    public static void updateServerAbConfig(boolean success, boolean holdout, Map<String, Object> rsp) {
        if (success) {
            serverAbGotten = true;
        }

        // The enabled flag takes the holdout argument, while listeners receive success as their
        // holdout parameter.
        serverAbEnabled = holdout;
        for (AbGottenListener listener : serverAbListeners) {
            SsConfigManager.notifyAbListener(success, listener);
        }
        // The response is cached whether or not success is true, after the listener callbacks have
        // been queued.
        String json = new Gson().toJson(rsp);
        KeyValueStore.Companion.store().putString("server_libra_result_cache", json);
    }

    public static void recoverAbResultFromCache2(String cacheKey, Map<String, Class> classMap, Map<String, Object> map) {
        try {
            String str = KeyValueStore.Companion.store().getString(cacheKey, "");
            HttpLogger.i("SsConfigMgr", "get cached abResult(" + cacheKey + ") str: " + str);
            Gson gson = new Gson();
            // Parses into the target map's own class, a ConcurrentHashMap for both callers here.
            // The generic values this produces are decoded again per entry below.
            Map<String, Object> cached = gson.fromJson(str, map.getClass());

            for (String entryKey : cached.keySet()) {
                try {
                    Class valueClass = classMap.get(entryKey);
                    if (valueClass != null) {
                        // Round-trips the generic value through JSON to build the registered
                        // class. Example: a cache of {a:{…}, b:1} with only a registered restores
                        // a and skips b.
                        Object value = gson.fromJson(gson.toJson(cached.get(entryKey)), valueClass);
                        map.put(entryKey, value);
                    }
                } catch (Exception e) {
                    // A failure on one entry is logged and reported, and the remaining entries are
                    // still restored.
                    HttpLogger.e("SsConfigMgr", "recoverAbResultFromCache(" + cacheKey + ") falied:" + e.getMessage());
                    ErrorReporter.INSTANCE.reportMessage("recoverSingleAbResultFromCache(" + cacheKey + ")  falied:" + e.getMessage());
                }
            }

            HttpLogger.i("SsConfigMgr", "get cached ab result(" + cacheKey + "), map: " + map);
        } catch (Exception e) {
            HttpLogger.e("SsConfigMgr", "recoverAbResultFromCache(" + cacheKey + ") falied:" + e.getMessage());
        }

    }

    public static void registerAbClasses(String key, String settingKey, Class interfaceClass, Class<?> implClass) {
        // Stores the classes first, then records usage; the usage record only happens when debug
        // logging is on.
        registerAbType(settingKey, interfaceClass, implClass);
        recordAbKeyUsage(key, settingKey);
    }

    public static void registerAbType(String settingKey, Class interfaceClass, Class<?> implClass) {
        validateAbPair(interfaceClass, implClass);
        // put overwrites earlier registrations, unlike saveServerAbCache, which only fills keys
        // that are missing.
        abImplClasses.put(settingKey, implClass);
        abValueClasses.put(settingKey, interfaceClass);
    }

    public static void registerAbEntry(final String key, String abKey, Class interfaceClass, Class<?> implClass) {
        // The abKey argument is stored as the record's settingKey.
        abRegistry.put(key, new AbRegistration(key, abKey, interfaceClass, implClass));
    }

    public static <T> T resolveAbValue(String key, T defaultValue, boolean record, boolean safeQuery) {
        if (!SsConfigManager.canReadAb()) {
            return defaultValue;
        } else if (hasHoldoutAb(key) && !holdoutKeys.containsKey(key)) {
            return (T) holdoutAbValues.get(key);
        } else {
            // Example: key k has no holdout value and serverAbEnabled is false.
            // getAbValueRecorded(k) marks k and then queries ExperimentManager, and if a later
            // loadHoldoutAbCache adds k, lookups still skip its holdout value.
            if (!serverAbEnabled && record && !holdoutKeys.containsKey(key)) {
                try {
                    // once recorded, the key is no longer served from the holdout cache
                    holdoutKeys.put(key, "");
                    Class valueClass = abValueClasses.get(key);
                    T experimentValue = ExperimentManager.getExperimentValue(key, valueClass, defaultValue, record, safeQuery);
                    return experimentValue;
                } catch (Throwable error) {
                    HttpLogger.eFormat("getABValue failed, key = %s, error = %s", key, error);
                    return defaultValue;
                }
            } else {
                try {
                    Class valueClass = abValueClasses.get(key);
                    T experimentValue = ExperimentManager.getExperimentValue(key, valueClass, defaultValue, record, safeQuery);
                    return experimentValue;
                } catch (Throwable error) {
                    HttpLogger.eFormat("getABValue failed, key = %s, error = %s", key, error);
                    return defaultValue;
                }
            }
        }
    }
}

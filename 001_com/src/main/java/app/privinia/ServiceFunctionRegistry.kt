/*
 * Registry that maps service interface classes to the FunctionFeature entry that declares them.
 * loadFunctionConfig rebuilds the whole map from a FunctionConfig and logs the result, and
 * getFunction looks up a class in it. The backing map is concurrent, but a reload first clears it
 * and then refills it, so a lookup made during a reload can return null for a class that will be
 * present afterwards.
 */
package app.privinia

import android.util.Log
import app.network.response.Logger2
import privinia.FunctionConfig
import privinia.FunctionFeature as GenderCollectFeature
import java.util.concurrent.ConcurrentHashMap

object ServiceFunctionRegistry {
    /**
     * Keys are the smSpiClass and nInterfaceSpiClass values of every feature, so one feature can
     * appear under two keys.
     */
    private val functionsByClass = ConcurrentHashMap<Class<*>, GenderCollectFeature>()

    @JvmStatic
    fun getFunction(clz: Class<*>): GenderCollectFeature? {
        // A class never registered, or removed by the last reload, returns null.
        if (!functionsByClass.containsKey(clz)) {
            return null
        }
        return functionsByClass[clz]
    }

    fun loadFunctionConfig(config: FunctionConfig?) {
        // Clearing happens before the null check, so passing null leaves the registry empty.
        functionsByClass.clear()

        if (config != null) {
            config.load()
            for (func in GenderCollectFeature.values()) {
                // If two features name the same class, the one later in values() order overwrites
                // the earlier one.
                if (func.smSpiClass != null) {
                    functionsByClass.put(func.smSpiClass!!, func)
                }
                if (func.nInterfaceSpiClass != null) {
                    functionsByClass.put(func.nInterfaceSpiClass!!, func)
                }
            }
            // Each map entry is added to the log text, so a feature stored under both of its
            // classes shows up twice.
            val functionList = StringBuilder()
            for ((_, value) in functionsByClass) {
                functionList
                    .append("\n【")
                    .append(value.toString())
                    .append("】，")
            }
            Logger2.d(
                "loadFunctionConfig",
                "configName=" + config.configName() + ", FuncList:" + functionList
            )
            Log.e(
                "loadFunctionConfig",
                "configName=" + config.configName() + ", FuncList:" + functionList
            )
        }
    }
}

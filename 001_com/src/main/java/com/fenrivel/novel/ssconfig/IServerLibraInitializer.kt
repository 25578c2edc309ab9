package com.fenrivel.novel.ssconfig

/**
 * Made by the build from the server A/B models: fills the map of each experiment key to its model class.
 */
interface IServerLibraInitializer {
    fun init(map: MutableMap<String, Class<Any>>)
}

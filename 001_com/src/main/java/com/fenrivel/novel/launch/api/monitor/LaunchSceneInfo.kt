package com.fenrivel.novel.launch.api.monitor

/**
 * How this launch began: its scene (e.g. "organic", "push", "widget") and the trigger it came from.
 */
data class LaunchSceneInfo(val scene: String, val trigger: String)

package com.fenrivel.novel.push.auth.reporter

/** A skipped push-permission dialog, kept for the debug tools: its scene, params, time and why. */
data class PushAuthSkipLogData(
    val sceneKey: String,
    val params: Map<String, Any?>,
    val time: Long,
    val detail: String?,
)

// Stand-in for the LuckyCat Lite SDK's JSON helper: a JSON object's top-level entries as a map.
package com.bytedance.ug.sdk.luckycat.lite.config.util

import org.json.JSONObject

fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { key -> opt(key) }

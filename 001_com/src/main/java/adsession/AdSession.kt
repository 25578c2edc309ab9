package adsession

import java.util.concurrent.ConcurrentHashMap

/** One viewing session: its progress and what each registered ad position did in it. */
class AdSession(val stats: SessionStats) {
    val adInfoMap = ConcurrentHashMap<String, AdSessionInfo>()
}

/*
 * Holds each ad unit's loaded ads in a list guarded by that list's own lock, and every read works
 * on a copy taken under the lock, so counts and lookups see each add or remove whole. Each put
 * overwrites the unit's expiry, which statusOf reads later.
 */
package adcache

import adinfo.AdInfoBase
import java.util.concurrent.ConcurrentHashMap

/**
 * The loaded ads not shown yet, per ad unit, oldest first; an ad older than its unit's expiry counts as
 * expired (status 2), a fresh one as ready (status 1), none as 0.
 */
class AdCache private constructor() {
    private class Entry(val ad: AdInfoBase, val cachedTime: Long)

    private val ads = ConcurrentHashMap<String, MutableList<Entry>>()
    private val expiryMs = ConcurrentHashMap<String, Long>()

    private fun entries(id: String?): List<Entry> = id?.let { ads[it] }?.let { synchronized(it) { it.toList() } }.orEmpty()

    fun put(id: String, ad: AdInfoBase, expiryMs: Long) {
        this.expiryMs[id] = expiryMs
        val list = ads.getOrPut(id) { mutableListOf() }
        synchronized(list) { list.add(Entry(ad, System.currentTimeMillis())) }
    }

    fun getAd(id: String): AdInfoBase? = entries(id).firstOrNull()?.ad

    fun getAds(id: String, count: Int): List<AdInfoBase> = entries(id).take(count.coerceAtLeast(0)).map { it.ad }

    fun size(ids: List<String?>): Int = ids.sumOf { entries(it).size }

    fun cachedTime(id: String?): Long = entries(id).firstOrNull()?.cachedTime ?: 0L

    fun newestCreateTime(ids: List<String?>): Long = ids.flatMap { entries(it) }.maxOfOrNull { it.ad.createTime } ?: 0L

    fun statusOf(id: String?): Int {
        val first = entries(id).firstOrNull() ?: return 0
        val expiry = expiryMs[id] ?: 0L
        // An expiry of 0 never expires; with an expiry of 60000, an ad cached at t and checked at
        // t+60001 gives 2.
        return if (expiry > 0 && System.currentTimeMillis() - first.cachedTime > expiry) 2 else 1
    }

    /**
     * Drops the unit's whole list but keeps its expiry.
     */
    fun remove(id: String?) {
        id?.let { ads.remove(it) }
    }

    fun remove(id: String, ad: AdInfoBase) {
        // Matches by identity, so an equal but distinct ad stays.
        ads[id]?.let { list -> synchronized(list) { list.removeAll { it.ad === ad } } }
    }

    companion object {
        val instance = AdCache()
    }
}

/*
 * Lets several MMaxRewardedAd owners share one MaxRewardedAd per slotId, and the session itself is
 * that ad's listener. load records the latest requester, onAdLoaded marks that owner ready, and
 * startShowing hands the loaded ad to exactly one ready owner as a Show record. Later MAX
 * callbacks are matched to a Show and forwarded once to that show's owner, which is held weakly.
 * Repeated and late callbacks are dropped. When nothing is showing and no live owner remains, the
 * session destroys the ad and leaves the map, so the next getOrCreate builds a fresh one.
 */
package com.bytedance.msdk.adapter.max.ad

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import java.lang.ref.WeakReference
import appcontext.AppContextHolder

internal class MaxRewardedAdSession private constructor(
    private val slotId: String
) : MaxRewardedAdListener {

    companion object {
        /**
         * One session per slotId; only releaseIfUnused removes an entry.
         */
        private val sessions = mutableMapOf<String, MaxRewardedAdSession>()

        fun getOrCreate(slotId: String): MaxRewardedAdSession {
            return sessions.getOrPut(slotId) { MaxRewardedAdSession(slotId) }
        }
    }

    /**
     * Tracks one started show. materials collects every MaxAd object seen for it, so callbacks
     * that carry another instance still match. The flags make each event fire at most once and
     * block events after a close or failure.
     */
    class Show(material: MaxAd, owner: MMaxRewardedAd) {
        val adUnitId: String? = material.adUnitId
        val owner: WeakReference<MMaxRewardedAd> = WeakReference(owner)
        val materials = mutableListOf(WeakReference(material))
        var displayed = false
        var rewarded = false
        var closed = false
        var failed = false
    }

    val ad: MaxRewardedAd = MaxRewardedAd.getInstance(
        slotId,
        AppContextHolder.getContext()
    )
    /**
     * Everyone who loaded through this session; a live, undestroyed entry keeps the session from
     * being released.
     */
    private val owners = mutableListOf<WeakReference<MMaxRewardedAd>>()
    private val shows = mutableListOf<Show>()

    private var active: Show? = null
    /**
     * Only the latest requester receives load callbacks, so an earlier pending request gets none.
     */
    private var loadOwner: MMaxRewardedAd? = null
    @Volatile
    private var showing: MMaxRewardedAd? = null
    private var loadedAd: MaxAd? = null
    @Volatile
    private var readyOwners = emptyList<WeakReference<MMaxRewardedAd>>()
    @Volatile
    private var released = false

    init {
        ad.setListener(this)
    }

    /**
     * Ignored once released or for a destroyed owner; loading twice does not add the owner twice.
     */
    fun load(owner: MMaxRewardedAd, extraParameterValue: String?) {
        if (released || owner.hasDestroyed()) {
            return
        }
        if (owners.none { it.get() === owner }) {
            owners.add(WeakReference(owner))
        }
        loadOwner = owner
        extraParameterValue?.let { ad.setExtraParameter("jC7Fp", it) }
        ad.loadAd()
    }

    /**
     * Drops this owner and any collected references. loadedAd is forgotten once nobody is ready
     * for it, and then the whole session may be released.
     */
    fun release(owner: MMaxRewardedAd) {
        owners.removeAll { it.get() == null || it.get() === owner }
        if (loadOwner === owner) {
            loadOwner = null
        }
        readyOwners = readyOwners.filter { it.get() != null && it.get() !== owner }
        if (readyOwners.isEmpty()) {
            loadedAd = null
        }
        releaseIfUnused()
    }

    fun isReady(owner: MMaxRewardedAd): Boolean {
        return !released &&
            !owner.hasDestroyed() &&
            showing == null &&
            readyOwners.any { it.get() === owner } &&
            ad.isReady
    }

    /**
     * Consumes the loaded ad: clearing loadedAd and readyOwners stops a second owner from showing
     * the same material. Finished shows whose materials were all collected are pruned before the
     * new record is added.
     */
    fun startShowing(owner: MMaxRewardedAd): Boolean {
        if (!isReady(owner)) {
            return false
        }
        val material = loadedAd ?: return false
        showing = owner
        pruneShows()
        Show(material, owner).also {
            shows.add(it)
            active = it
        }
        loadedAd = null
        readyOwners = emptyList()
        return true
    }

    /**
     * For an owner whose show did not go ahead. Marking the active show failed makes later
     * callbacks for it ignored. A call from an owner that is not showing only runs the release
     * check.
     */
    fun cancelShowing(owner: MMaxRewardedAd) {
        if (showing === owner) {
            active?.failed = true
            active = null
            showing = null
        }
        releaseIfUnused()
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        if (released) {
            return
        }
        val currentLoadOwner = loadOwner ?: return
        if (currentLoadOwner.hasDestroyed()) {
            return
        }
        // For example, if A was ready for ad1 and B's load returns ad2, only B ends up ready; the
        // same material instead adds the load owner to the existing list.
        if (loadedAd !== maxAd) {
            // Owners that were ready for a previous ad are no longer ready for this one.
            readyOwners = emptyList()
        }
        loadedAd = maxAd
        try {
            readyOwners = (readyOwners.filter {
                it.get() != null && it.get() !== currentLoadOwner
            } + WeakReference(currentLoadOwner))
            currentLoadOwner.maxAdListener.onAdLoaded(maxAd)
        } finally {
            releaseIfUnused()
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        if (released) {
            return
        }
        val currentLoadOwner = loadOwner ?: return
        try {
            if (!currentLoadOwner.hasDestroyed()) {
                currentLoadOwner.maxAdListener.onAdLoadFailed(adUnitId, error)
            }
        } finally {
            releaseIfUnused()
        }
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        // Matching by ad unit lets an unfamiliar MaxAd attach to the active show, but only before
        // it was displayed.
        val show = findShow(maxAd, matchByAdUnit = true) ?: return
        if (show.displayed || show.closed || show.failed) {
            return
        }
        show.displayed = true
        liveOwner(show)?.let { it.maxAdListener.onAdDisplayed(maxAd) }
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        val show = findShow(maxAd, matchByAdUnit = true) ?: return
        if (show.closed || show.failed) {
            return
        }
        show.failed = true
        // The show is finished before the owner hears of the failure, so showing is already
        // cleared by then.
        finish(show)
        try {
            liveOwner(show)?.maxAdListener?.onAdDisplayFailed(maxAd, error)
        } finally {
            releaseIfUnused()
        }
    }

    override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
        val show = findShow(maxAd) ?: return
        // Closed is not checked, so a reward that arrives after onAdHidden is still forwarded
        // once.
        if (show.rewarded || show.failed) {
            return
        }
        show.rewarded = true
        liveOwner(show)?.maxAdListener?.onUserRewarded(maxAd, reward)
    }

    override fun onAdClicked(maxAd: MaxAd) {
        val show = findShow(maxAd) ?: return
        if (show.closed || show.failed) {
            return
        }
        liveOwner(show)?.maxAdListener?.onAdClicked(maxAd)
    }

    override fun onAdHidden(maxAd: MaxAd) {
        val show = findShow(maxAd) ?: return
        if (show.closed || show.failed) {
            return
        }
        show.closed = true
        finish(show)
        try {
            liveOwner(show)?.maxAdListener?.onAdHidden(maxAd)
        } finally {
            releaseIfUnused()
        }
    }

    /**
     * Searches the recorded shows newest first, by identity. The ad-unit fallback applies only to
     * an active show that has not yet displayed, closed or failed. Returns null after release.
     */
    private fun findShow(material: MaxAd, matchByAdUnit: Boolean = false): Show? {
        if (released) {
            return null
        }
        pruneShows()
        shows.lastOrNull { show -> show.materials.any { it.get() === material } }?.let { return it }
        val current = active ?: return null
        if (!matchByAdUnit || current.displayed || current.closed || current.failed) {
            return null
        }
        // An unknown ad of the same ad unit is attached to the active show as another material.
        if (current.adUnitId != material.adUnitId) {
            return null
        }
        current.materials.add(WeakReference(material))
        return current
    }

    /**
     * An older show ending leaves a newer active show and its owner untouched.
     */
    private fun finish(show: Show) {
        if (active !== show) {
            return
        }
        active = null
        showing = null
    }

    /**
     * Null for a collected or destroyed owner, so that owner's callbacks are dropped.
     */
    private fun liveOwner(show: Show): MMaxRewardedAd? {
        return show.owner.get()?.takeIf { !it.hasDestroyed() }
    }

    private fun pruneShows() {
        // The active show is kept even when its materials were all collected.
        shows.removeAll { show ->
            show !== active && show.materials.all { it.get() == null }
        }
    }

    /**
     * Waits while a show runs. Once no live owner remains, it clears state, removes the map entry
     * only if that entry is still this session, and destroys the ad. After that every entry point
     * returns early.
     */
    private fun releaseIfUnused() {
        if (released || showing != null) {
            return
        }
        owners.removeAll { it.get() == null || it.get()?.hasDestroyed() == true }
        if (owners.isNotEmpty()) {
            return
        }
        released = true
        loadOwner = null
        loadedAd = null
        readyOwners = emptyList()
        shows.clear()
        if (sessions[slotId] === this) {
            sessions.remove(slotId)
        }
        ad.destroy()
    }
}

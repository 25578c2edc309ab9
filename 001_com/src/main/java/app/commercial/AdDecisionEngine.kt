package app.commercial

import app.network.response.LogWrapper
import com.fenrivel.novel.rpc.model.CommercialStrategyData

/** Who asks for an ad decision: the business (carrier), the scene (position) and the asking call. */
class AdRequestTrace(val carrierType: String, val positionType: String, val indicatorKey: String) {
    constructor(business: String, scene: String, reason: String, @Suppress("UNUSED_PARAMETER") named: Unit = Unit) :
        this(carrierType = business, positionType = scene, indicatorKey = reason)
}

/** One local condition of a decision: whether it lets the ad or entrance show, and why. */
class AdLocalDecisionItem(val value: Boolean, val reason: String) {
    fun build(): AdLocalDecisionItem = this
}

object AdLocalDecision {
    /** Shows only when every item lets it; the reason is the first item that does not, else [reason]. */
    fun allOf(items: List<AdLocalDecisionItem>, reason: String): AdLocalDecisionItem =
        items.firstOrNull { !it.value }?.let { AdLocalDecisionItem(false, it.reason) } ?: AdLocalDecisionItem(true, reason)

    /** The items together: each must let it show. */
    fun combine(items: List<AdLocalDecisionItem>): AdLocalDecisionItem =
        allOf(items, items.joinToString("|") { it.reason })

    /** From the conditions that make the user ad-free: the ad is allowed while none of them holds. */
    fun create(freeConditions: List<AdLocalDecisionItem>): AdLocalDecisionItem =
        freeConditions.firstOrNull { it.value }?.let { AdLocalDecisionItem(false, it.reason) }
            ?: AdLocalDecisionItem(true, "none")
}

/** The outcome: whether the ad (or entrance) shows, and the reason it was decided by. */
class AdDecision(val isShow: Boolean, val reason: String) {
    val allowed: Boolean get() = isShow
}

/** Decides an ad request from its local conditions. */
object AdDecisionEngine {
    fun decide(trace: AdRequestTrace, localDecision: AdLocalDecisionItem): AdDecision =
        AdDecision(localDecision.value, localDecision.reason)
}

/** Logs each decision with its request and the commercial strategy in force. */
object AdReportHelper {
    private const val TAG = "AdDecision"

    fun report(trace: AdRequestTrace, result: AdDecision, commercialStrategy: CommercialStrategyData?) {
        LogWrapper.i(TAG, "${trace.carrierType}/${trace.positionType} ${trace.indicatorKey}: show=${result.isShow} " +
            "reason=${result.reason} strategy=${commercialStrategy != null}")
    }

    fun reportDecision(trace: AdRequestTrace, decision: AdDecision, extraArgs: Map<String, Any?>) {
        LogWrapper.i(TAG, "${trace.carrierType}/${trace.positionType} ${trace.indicatorKey}: allowed=${decision.allowed} " +
            "reason=${decision.reason} $extraArgs")
    }
}

package vipproduct

import app.activity.TrailType

/** The user's trial offer: its kind, price with unit, and the VIP type it subscribes to. */
class TrailInfo(val trailType: TrailType, val price: Long, val unitStr: String, val vipType: Int) {
    /** The trial as URI-encoded JSON, for a hybrid page's query. */
    fun toEncodedJson(): String = android.net.Uri.encode(
        org.json.JSONObject().put("trail_type", trailType.name).put("price", price).put("unit", unitStr).put("vip_type", vipType).toString()
    )
}

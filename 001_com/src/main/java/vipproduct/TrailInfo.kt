package vipproduct

import app.activity.TrailType

/** The user's trial offer: its kind, price with unit, and the VIP type it subscribes to. */
class TrailInfo(val trailType: TrailType, val price: Long, val unitStr: String, val vipType: Int)

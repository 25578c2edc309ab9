package monitor

/** The tracked loads under the name that the VIP module uses. */
typealias PlanSource = TrackScene

package popup

/** The queued-window contract under the name that Spark's set-up reads it by. */
typealias IPopSubManager = PopSubManager

package adbase

/** The ad modules' log tag. */
object AdLogs {
    const val tag = "AD-LOG"
}

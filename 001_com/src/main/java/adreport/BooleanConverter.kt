package adreport

/** Events carry flags as 1 and 0. */
class BooleanConverter {
    companion object {
        fun Boolean.boolToInt(): Int = if (this) 1 else 0
    }
}

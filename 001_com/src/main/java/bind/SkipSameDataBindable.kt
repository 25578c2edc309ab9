package bind

/**
 * Data that lets a sticky holder skip binding it again when the same data comes back.
 */
interface SkipSameDataBindable {
    fun allowSkipSameDataBind(): Boolean
}

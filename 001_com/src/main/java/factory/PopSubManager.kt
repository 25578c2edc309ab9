package factory

/**
 * A ViewHolderFactory that names its model class itself, so RecyclerClient need not read it from
 * the factory's generic superclass; null falls back to that.
 */
interface PopSubManager {
    fun getType(): Class<*>?
}

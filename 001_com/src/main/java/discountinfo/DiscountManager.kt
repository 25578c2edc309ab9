package discountinfo

import java.util.concurrent.CopyOnWriteArrayList

/** A discount campaign on offer, by its kind ("ramadan", "christmas", "black_friday", ...). */
class DiscountInfo(val type: String, val title: String) {
    fun isRamadan(): Boolean = type == "ramadan"
    fun isChristmas(): Boolean = type == "christmas"
    fun isBlackFriday(): Boolean = type == "black_friday"
}

/** The discount campaigns that the VIP products last carried. */
object DiscountManager {
    private val discounts = CopyOnWriteArrayList<DiscountInfo>()

    fun discountList(): List<DiscountInfo>? = discounts.toList().ifEmpty { null }

    fun update(list: List<DiscountInfo>) {
        discounts.clear()
        discounts.addAll(list)
    }
}

package collection

/** Removes every entry that the predicate matches. */
fun <K, V> MutableMap<K, V>.removeWhere(predicate: (Map.Entry<K, V>) -> Boolean) {
    entries.removeAll { predicate(it) }
}

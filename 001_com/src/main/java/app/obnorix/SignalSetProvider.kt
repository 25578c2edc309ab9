package app.obnorix

import app.obnorix.TriggerSignal.Kind

/** The signals a session needs (required) and those it also notes when seen (optional). */
class SignalSetProvider(private val required: Set<Kind>, private val optional: Set<Kind>) {
    fun isSatisfied(seen: Set<Kind>): Boolean = seen.containsAll(required)

    fun describe(seen: Set<Kind>): String = seen.filter { it in required || it in optional }.joinToString(",")
}

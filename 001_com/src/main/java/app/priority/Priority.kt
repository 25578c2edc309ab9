/*
 * Three priority levels, each carrying an integer from 1 (LOW) to 3 (HIGH).
 */
package app.priority

enum class Priority(val value: Int) {
    LOW(1),
    MIDDLE(2),
    HIGH(3)
}

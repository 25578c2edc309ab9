package plan

/** Where a recommendation plan is shown; the server knows it by its value. */
enum class PlanSource(val value: Int) {
    BOOK_END_HORIZONTAL(1)
}

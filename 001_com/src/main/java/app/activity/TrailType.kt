package app.activity

/** The trial the user may take: free, or at the lowest price. */
enum class TrailType {
    FREE,
    LOWEST,
}

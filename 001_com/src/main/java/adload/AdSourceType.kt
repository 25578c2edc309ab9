package adload

/** The SDK family that serves an ad load. */
enum class AdSourceType {
    MEDIATION,
    IMA,
}

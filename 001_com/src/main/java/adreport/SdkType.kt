package adreport

/** The ad SDK that an event is about, by its report name. */
enum class SdkType(val value: String) {
    HUB("hub"),
    MEDIATION("mediation"),
}

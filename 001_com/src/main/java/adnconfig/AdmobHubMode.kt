package adnconfig

/** Whether AdMob serves as a hub for other networks' adapters (ADMOB_HUB) or not (NONE). */
enum class AdmobHubMode {
    NONE,
    ADMOB_HUB
}

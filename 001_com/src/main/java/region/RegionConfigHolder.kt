package region

/** The region that the app runs in, for checks against lists of region codes. */
class RegionConfigHolder private constructor(private val region: String) {
    fun isInRegions(regions: List<String>): Boolean = regions.any { it.equals(region, ignoreCase = true) }

    companion object {
        fun current(): RegionConfigHolder = RegionConfigHolder(RegionManager.getInstance().getRegion())
    }
}

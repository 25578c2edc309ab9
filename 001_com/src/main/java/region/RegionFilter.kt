package region

/** The region lists a feature is filtered by, and the app's region (RegionManager) config that checks them. */
class RegionFilter {
    private val whiteList = mutableListOf<String>()
    private val blackList = mutableListOf<String>()

    fun getWhiteList(): List<String> = whiteList

    fun getBlackList(): List<String> = blackList

    fun getCountryConfig(): CountryConfig = CountryConfig(RegionManager.getInstance().getRegion())

    class CountryConfig(private val region: String) {
        fun getRegion(): String = region

        /** An empty list leaves every country in. */
        fun isAllowed(regions: List<String>): Boolean = regions.isEmpty() || region in regions

        fun isInRegion(regions: List<String>): Boolean = region in regions
    }

    companion object {
        val instance: RegionFilter by lazy { RegionFilter() }
    }
}

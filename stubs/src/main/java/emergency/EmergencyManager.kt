// Stand-in for the maker's Emergency SDK: no emergency plan reaches this machine, so a check finds none; it counts the checks.
package emergency

object EmergencyManager {
    @Volatile
    var checkCount = 0
        private set

    @JvmStatic
    fun check() {
        checkCount++
    }
}

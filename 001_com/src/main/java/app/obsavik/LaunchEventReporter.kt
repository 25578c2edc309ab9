package app.obsavik

import common2.EventParams

/**
 * Records how the app was entered (such as a quick entrance from a shortcut) and reports it once.
 */
class LaunchEventReporter private constructor() {
    private var entrance: String? = null
    private var entranceName: String? = null

    fun reset() {
        entrance = null
        entranceName = null
    }

    fun recordEntrance(entrance: String, name: String?) {
        this.entrance = entrance
        this.entranceName = name
        EventReporter.report("launch_entrance", EventParams().put("entrance", entrance).put("entrance_name", name))
    }

    companion object {
        val instance: LaunchEventReporter by lazy { LaunchEventReporter() }
    }
}

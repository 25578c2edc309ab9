package startup

import com.fenrivel.novel.launch.api.business.BusinessInitHelper

/** The start-up work that runs once the user has passed the age gate: the business modules start. */
object StartupTasks {
    fun onAgeGatePassed() = BusinessInitHelper.initBusiness("age_gate")
}

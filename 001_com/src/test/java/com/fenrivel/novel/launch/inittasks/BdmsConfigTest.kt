package com.fenrivel.novel.launch.inittasks

import com.fenrivel.novel.user.AccountTestSupport.waitFor
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.ConfigEndpoints

@RunWith(RobolectricTestRunner::class)
class BdmsConfigTest {
    companion object {
        /** The experiment platform holds a new security SDK config for this user before the app starts. */
        @BeforeClass
        @JvmStatic
        fun server() {
            AppServer.start()
            ConfigEndpoints.putExperiment("bdms_config_v524", """{"enable":false,"channel":"gp","report_host":"https://report.example"}""")
        }
    }

    @Test
    fun theStartsExperimentResponseGivesTheListenerTheServersConfig() {
        // The listener is told of the start's response once its values are stored, so it keeps the new config.
        waitFor("the server's security SDK config") { BDMSSdkInitializer.channel == "gp" }
    }
}

package experiment

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import org.junit.Assert.assertFalse
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.ConfigEndpoints

@RunWith(RobolectricTestRunner::class)
class AgeGateExperimentTest {
    companion object {
        /** The experiment platform holds this user's value before the app starts. */
        @BeforeClass
        @JvmStatic
        fun server() {
            AppServer.start()
            ConfigEndpoints.putExperiment("age_gate_binary_select", """{"enable":true}""")
        }

        /** The switch's default again, for the classes after this one in the same server. */
        @AfterClass
        @JvmStatic
        fun switchOff() = ConfigEndpoints.putExperiment("age_gate_binary_select", """{"enable":false}""")
    }

    @Test
    fun theServersAgeGateSwitchTurnsTheAfterLaunchGateOnOutsideItsRegions() {
        val service = ServiceManager.getService(IAgeGateService::class.java)!!
        assertFalse(service.enableAgeScrollPickerStyle())
        // The start fetched the experiments: the switch is on, so the gate shows after the launch here too.
        waitFor("the experiment value") { service.enableAfterLaunchAgeGate(false) }
    }
}

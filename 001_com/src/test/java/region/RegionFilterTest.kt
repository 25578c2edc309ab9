package region

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IAgeGateService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "pt-rBR")
class RegionFilterTest {
    @Test
    fun aDeviceInBrazilGetsTheAgeGatesScrollPicker() {
        // The start settled on the device's region; the app's language setting keeps only the language.
        assertTrue(ServiceManager.getService(IAgeGateService::class.java)!!.enableAgeScrollPickerStyle())
    }
}

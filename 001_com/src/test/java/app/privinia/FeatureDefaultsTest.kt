/*
 * Checks ServiceFunctionRegistry after start. Each service interface maps to its FunctionFeature,
 * features report their enabled state, an unregistered class maps to null, and loading a null
 * config clears the mappings.
 */
package app.privinia

import com.fenrivel.novel.feature.category.ICategory
import com.fenrivel.novel.feature.continueread.api.IContinueRead
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import privinia.FunctionFeature

@RunWith(RobolectricTestRunner::class)
class FeatureDefaultsTest {
    @Test
    fun theStartLoadsTheDefaultFeaturesAndTheirServices() {
        // LocationManagerInitializer asked the registered factory at the start.
        assertEquals(FunctionFeature.CATEGORY_TAB, ServiceFunctionRegistry.getFunction(ICategory::class.java))
        assertEquals(FunctionFeature.CONTINUE_DIALOG, ServiceFunctionRegistry.getFunction(IContinueRead::class.java))
        // A feature can be mapped and still be disabled.
        assertFalse(FunctionFeature.CATEGORY_TAB.isEnable())
        assertTrue(FunctionFeature.IS_SERIES_APP.isEnable())
        // A class that was never registered gives null rather than throwing.
        assertNull(ServiceFunctionRegistry.getFunction(String::class.java))
    }

    @Test
    fun aMissingConfigEmptiesTheRegistry() {
        // A null config leaves the registry with no mappings, so even ICategory resolves to null.
        ServiceFunctionRegistry.loadFunctionConfig(null)
        assertNull(ServiceFunctionRegistry.getFunction(ICategory::class.java))
    }
}

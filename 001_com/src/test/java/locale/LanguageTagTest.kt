/*
 * Checks how LanguageTag splits a tag into language, script and region by the shape of each
 * subtag. Missing parts become empty strings, and all three fields are empty when the language
 * subtag is invalid.
 */
package locale

import org.junit.Assert.assertEquals
import org.junit.Test

class LanguageTagTest {
    private fun fields(tag: String) = LanguageTag(tag).let { listOf(it.language, it.script, it.region) }

    @Test
    fun subtagsFillLanguageScriptAndRegionByTheirShape() {
        assertEquals(listOf("en", "", "US"), fields("en-US"))
        assertEquals(listOf("zh", "Hant", "TW"), fields("zh-Hant-TW"))
        // A three-digit region such as 419 is taken as the region, like the two-letter US.
        assertEquals(listOf("es", "", "419"), fields("es-419"))
        assertEquals(listOf("pt", "", ""), fields("pt"))
    }

    @Test
    fun anInvalidLanguageLeavesEveryFieldEmpty() {
        // Hant and TW would be valid here, yet they are dropped too, because 1x is not a valid
        // language.
        assertEquals(listOf("", "", ""), fields("1x-Hant-TW"))
        assertEquals(listOf("", "", ""), fields("ü"))
    }
}

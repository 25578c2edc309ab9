/*
 * Draws 2000 samples from each RandomSource method and checks every value lies in its half-open
 * range, upper bound excluded. The ranges include an upper bound of 2^32 and a negative lower
 * bound.
 */
package rand

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RandomSourceTest {

    @Test
    fun valuesStayInTheirRanges() {
        repeat(2000) {
            assertTrue(RandomSource.nextLong(8L, 16L) in 8L until 16L)
            assertTrue(RandomSource.nextLong(0L, 1L shl 32) in 0L until (1L shl 32))
            assertTrue(RandomSource.nextInt(-3, 7) in -3 until 7)
            assertTrue(RandomSource.nextDouble().let { it >= 0.0 && it < 1.0 })
        }
    }
}

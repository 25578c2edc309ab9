/*
 * Checks two things: the feature defaults a service locator hands out at start-up when no full
 * implementation exists, and the book-type lists BookTypeHelper returns for each tab id.
 */
package com.fenrivel.novel.feature

import com.fenrivel.novel.base.BookTypeHelper
import com.fenrivel.novel.feature.comic.IComic
import com.fenrivel.novel.feature.feedback.IFeedback
import com.fenrivel.novel.feature.social.ISocial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servicelocator.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class FeatureDefaultsTest {
    @Test
    fun theStartRegistersTheFeatureDefaults() {
        // NInterfaceInitializer ran in the start: with no full implementation, each lookup gets the DImpl.
        val social = ServiceLocator.getService(ISocial::class.java)
        // The check goes by simple class name, so any class named SocialDImpl passes.
        assertEquals("SocialDImpl", social.javaClass.simpleName)
        assertFalse(social.isCommentEnabled())
        // The default still returns one comment for b1. toList collects the stream and blockingGet
        // waits for the list.
        assertEquals(1, social.loadComments("b1").toList().blockingGet().size)
        assertFalse(ServiceLocator.getService(IFeedback::class.java).observeHasUnreadReply().blockingGet())
        assertEquals("ComicDImpl", ServiceLocator.get(IComic::class.java).javaClass.simpleName)
    }

    @Test
    fun bookTypesPerTab() {
        // Each tab id maps to a comma-joined list of type codes in a fixed order. Tab 4 gives a
        // single code with no comma.
        assertEquals("1,2,3,4", BookTypeHelper.getBookTypesForTab(1))
        assertEquals("3,4,5", BookTypeHelper.getBookTypesForTab(3))
        assertEquals("1", BookTypeHelper.getBookTypesForTab(4))
        assertEquals("1,2", BookTypeHelper.getBookTypesForTab(2))
    }
}

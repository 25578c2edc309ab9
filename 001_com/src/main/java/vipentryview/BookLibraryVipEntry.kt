package vipentryview

import android.view.ViewGroup
import vipentry.VipEntryScene

/** The book library's VIP entrance. */
class BookLibraryVipEntry(container: ViewGroup) : VipEntryView(container, VipEntryScene.BOOK_LIB, "book_library", null)

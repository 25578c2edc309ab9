package vipentryview

import android.app.Activity
import android.view.ViewGroup
import vipentry.VipEntryScene

/** The audio player's VIP entrance. */
class AudioVipEntry(activity: Activity, container: ViewGroup, val bookType: Int, bookId: String) :
    VipEntryView(container, VipEntryScene.PLAYER, "audio_player", bookId)

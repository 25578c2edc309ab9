package com.fenrivel.novel.pages.mine.prefertag

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import e.books.reading.apps.R

/** The reading-preference (category tag) collect dialog, opened from a tab. */
class PreferenceTagDialog(activity: Activity, val channelId: Int?) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_preference_tag)
        requireViewById<View>(R.id.preference_tag_done).setOnClickListener { dismiss() }
    }

    companion object {
        /** The tab that the next dialog is opened from. */
        var currentTab: Int? = null
            private set

        fun setCurrentTab(tab: Int?) {
            currentTab = tab
        }
    }
}

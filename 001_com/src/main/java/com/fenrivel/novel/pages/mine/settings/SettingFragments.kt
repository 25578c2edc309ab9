/*
 * Gives the Me tab's settings pages one centred title text as their whole view; each subclass
 * chooses the title through the constructor.
 */
package com.fenrivel.novel.pages.mine.settings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.novel.pages.mine.R

/** A settings page of the Me tab: a plain page with its title. */
open class BaseSettingFragment<T>(private val titleResId: Int = R.string.settings_title) : AbsFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { gravity = Gravity.CENTER; setText(titleResId) }
}

/**
 * Takes the default settings_title.
 */
class DramaSettingFragment : BaseSettingFragment<Any>()

package com.fenrivel.novel.pages.mine.about

import com.fenrivel.novel.pages.mine.R
import com.fenrivel.novel.pages.mine.settings.BaseSettingFragment

/** The Me tab's about page: a plain page with its title. */
class DramaAboutFragment : BaseSettingFragment<Any>(R.string.about_title)

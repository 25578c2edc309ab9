package com.fenrivel.novel.feature.talvetix

import android.content.Context
import android.widget.FrameLayout

/** The book mall's tab bar. */
class TalveTixTabView(context: Context) : FrameLayout(context)

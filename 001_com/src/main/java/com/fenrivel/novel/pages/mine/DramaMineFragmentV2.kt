package com.fenrivel.novel.pages.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrivel.baselib.base.AbsFragment

/** The Me tab's page: a plain page that keeps the last intent the main screen handed it. */
class DramaMineFragmentV2 : AbsFragment() {
    var lastIntent: Intent? = null
        private set

    fun handleIntent(intent: Intent?) {
        lastIntent = intent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context)
}

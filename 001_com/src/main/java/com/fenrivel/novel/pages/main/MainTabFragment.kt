/*
 * Shows a tab's title as its only view and reports its visibility to the main fragment service;
 * the stories tab's page also starts the book mall through that service when it is created.
 */
package com.fenrivel.novel.pages.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.feature.talvetix.ITalveTixFragment
import com.fenrivel.novel.pages.IMainFragmentService

/**
 * A main-screen tab's page with no content of its own but its title: the stories tab's runs the book mall's start
 * (update check, pop tasks, back-flow), and each reports enter_tab when it shows.
 */
class MainTabFragment() : AbsMainFragment<Unit>(), ITalveTixFragment {
    /**
     * Keeping the values in arguments lets the framework rebuild the page through the empty
     * constructor with the same tab.
     */
    constructor(tabName: String, title: Int) : this() {
        arguments = Bundle().apply { putString("tab_name", tabName); putInt("title", title) }
    }

    private val service: IMainFragmentService get() = ServiceManager.getService(IMainFragmentService::class.java)

    private val tabName: String get() = requireArguments().getString("tab_name").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (tabName == maintab.MainTabType.STORIES.tabName) service.onTalveTixFragmentInit(activity, this, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { gravity = Gravity.CENTER; textSize = 24f; setText(requireArguments().getInt("title")) }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged runs only when the hidden state changes, as the main screen hides and
        // shows tab pages.
        service.onBaseFragmentVisible(activity, !hidden, "", tabName, "", null, null, false)
    }

    override fun onResume() {
        super.onResume()
        // A resumed page that is hidden behind another tab reports nothing, so only the shown tab
        // reports.
        if (!isHidden) service.onBaseFragmentVisible(activity, true, "", tabName, "", null, null, false)
    }
}

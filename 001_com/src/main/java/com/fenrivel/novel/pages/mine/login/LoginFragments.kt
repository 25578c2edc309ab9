package com.fenrivel.novel.pages.mine.login

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrivel.baselib.base.AbsFragment
import e.books.reading.apps.R

// The Me tab's sign-in pages: plain pages with their title; the sign-in ways are the account area's.

open class BaseLoginFragment : AbsFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { gravity = Gravity.CENTER; setText(R.string.login_page_title) }
}

class DramaLoginFragment : BaseLoginFragment()

class DramaSignupFragment : BaseLoginFragment()

class DramaLoginWithGoldFragment : BaseLoginFragment()

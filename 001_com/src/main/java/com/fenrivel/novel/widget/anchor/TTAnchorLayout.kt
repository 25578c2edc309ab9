package com.fenrivel.novel.widget.anchor

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.fenrivel.novel.push.ITTAnchorManager

/** The back-to-TikTok anchor over a page: a tab at the top left; the rest of the page stays touchable. */
class TTAnchorLayout(context: Context) : FrameLayout(context) {
    interface AnchorClickListener {
        fun onClickAnchor(anchorKey: String)
    }

    val anchorView = TextView(context).apply {
        text = context.getString(e.books.reading.apps.R.string.tt_anchor_back)
        setBackgroundResource(e.books.reading.apps.R.drawable.ic_shortcut_placeholder)
    }

    init {
        addView(anchorView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
    }

    fun setOnAnchorClickListener(listener: AnchorClickListener) {
        anchorView.setOnClickListener { listener.onClickAnchor(ITTAnchorManager.VALUE_UG_PICK_FIZZO_ANCHOR) }
    }
}

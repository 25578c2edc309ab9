/*
 * Shows an age-range choice in a dialog and reports it through the builder's select listener. The
 * Builder collects options, build wraps them in the dialog, and showPicker applies them and lays
 * out one button per range. A range tap either finishes at once or, when gender is needed, swaps
 * the buttons for a gender choice in the same layout. setRangeTip has to be called before
 * showPicker, since the tip view is only added while the range buttons are laid out.
 */
package com.fenrivel.novel.widget.agepicker

import android.app.Activity
import android.content.DialogInterface
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.collect.label
import app.ui.dialog.AppDialog
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.NovelGender

/** The older age-range picker: one button per range, then (when asked) one per gender. */
class AgeRangePickerDialog private constructor(activity: Activity, private val builder: Builder) : AppDialog(activity) {
    private val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Only one range carries a tip; a later setRangeTip call replaces the earlier range and text.
     */
    private var tipRange: AgeRange? = null
    private var tipRes = 0
    private var picked: AgeRange? = null

    fun interface OnSelectListener {
        fun onSelect(ageRange: AgeRange, gender: NovelGender?)
    }

    class Builder {
        internal var selectMode = 0
        internal var cancelable = true
        internal var needGender = false
        internal var onDismiss: DialogInterface.OnDismissListener? = null
        internal var onCancel: DialogInterface.OnCancelListener? = null
        internal var onSelect: OnSelectListener? = null

        fun setSelectMode(mode: Int) = apply { selectMode = mode }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setNeedGender(need: Boolean) = apply { needGender = need }
        fun setOnDismissListener(listener: DialogInterface.OnDismissListener) = apply { onDismiss = listener }
        fun setOnCancelListener(listener: DialogInterface.OnCancelListener) = apply { onCancel = listener }
        fun setOnSelectListener(listener: OnSelectListener) = apply { onSelect = listener }
        fun build(activity: Activity) = AgeRangePickerDialog(activity, this)
    }

    /** A tip (a string resource) shown under one range's button. */
    fun setRangeTip(range: AgeRange, tipRes: Int) {
        tipRange = range
        this.tipRes = tipRes
    }

    fun showPicker() {
        setCancelable(builder.cancelable)
        setOnDismissListener(builder.onDismiss)
        setOnCancelListener(builder.onCancel)
        // Buttons follow the enum's order and leave out Unknown and NoFilter, so neither can be
        // chosen here.
        AgeRange.entries.filter { it != AgeRange.Unknown && it != AgeRange.NoFilter }.forEach { range ->
            root.addView(Button(context).apply { text = range.label; setOnClickListener { onRange(range) } })
            if (range == tipRange) root.addView(TextView(context).apply { setText(tipRes) })
        }
        setContentView(root)
        show()
    }

    private fun onRange(range: AgeRange) {
        if (!builder.needGender) return finish(range, null)
        picked = range
        // The range buttons are cleared so the gender pair fills the same dialog, and each gender
        // button captures the chosen range for its click.
        root.removeAllViews()
        listOf(NovelGender.MALE, NovelGender.FEMALE).forEach { gender ->
            root.addView(Button(context).apply { text = gender.name; setOnClickListener { finish(range, gender) } })
        }
    }

    private fun finish(range: AgeRange, gender: NovelGender?) {
        // The dialog is dismissed before onSelect is told; closing by cancel never reaches
        // onSelect at all.
        dismiss()
        builder.onSelect?.onSelect(range, gender)
    }
}

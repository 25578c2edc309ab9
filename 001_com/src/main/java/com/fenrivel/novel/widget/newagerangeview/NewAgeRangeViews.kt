/*
 * Lays an age question over the activity's content and, once it is answered, removes it and
 * reports the range and date. The base class handles adding the view to the content, taking it
 * away and holding the listener. The birthday form builds a date picker and turns the chosen day
 * into a range through AgeDateUtils.
 */
package com.fenrivel.novel.widget.newagerangeview

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.LinearLayout
import ageutil.AgeDateUtils
import com.fenrivel.novel.rpc.model.AgeRange
import e.books.reading.apps.R
import java.util.Calendar
import java.util.Date

/** An age question laid over a page: it shows itself on the page and leaves once answered. */
abstract class AbsNewAgeRangeView(protected val activity: Activity) : FrameLayout(activity) {
    private var listener: OnAgeRangeConfirmListener? = null

    fun interface OnAgeRangeConfirmListener {
        fun onConfirm(ageRange: AgeRange, date: Date?)
    }

    fun setOnAgeRangeConfirmListener(listener: OnAgeRangeConfirmListener) {
        this.listener = listener
    }

    fun display() {
        // Nothing is shown when the activity has no content view.
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(this)
    }

    protected fun confirm(ageRange: AgeRange, date: Date?) {
        (parent as? ViewGroup)?.removeView(this)
        listener?.onConfirm(ageRange, date)
    }
}

/** The birthday form of the age question. */
class PTESNewAgeDateView(activity: Activity, val isUseNewDate: Boolean) : AbsNewAgeRangeView(activity) {
    /**
     * maxDate is taken when the view is made, so days after that moment cannot be picked.
     */
    val datePicker = DatePicker(activity).apply { maxDate = System.currentTimeMillis() }

    init {
        addView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(datePicker)
            addView(Button(activity).apply {
                setText(R.string.age_gate_confirm)
                setOnClickListener {
                    // DatePicker and Calendar both count months from 0, so the values pass
                    // straight through; the time of day stays that of the tap.
                    val date = Calendar.getInstance().apply { set(datePicker.year, datePicker.month, datePicker.dayOfMonth) }.time
                    confirm(AgeDateUtils.getAgeRange(date), date)
                }
            })
        })
    }
}

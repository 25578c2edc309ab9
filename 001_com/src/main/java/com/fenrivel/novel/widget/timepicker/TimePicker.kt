/*
 * Collects date picker options in a builder and turns them into a dialog that reports the picked
 * day. Setters store values on the builder, and build or buildBlockable wraps it in a dialog.
 * prepare reads the builder into the picker and button, and showPicker only shows the dialog, so
 * prepare must come first. The picked day goes to the constructor callback, then to the select
 * listener, and the dialog closes on its own only with autoDismiss.
 */
package com.fenrivel.novel.widget.timepicker

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.dialog.AppDialog
import java.util.Calendar
import java.util.Date

/** Builds a date picker dialog: its range, start date, texts and how it closes. */
class TimePickerBuilder(private val context: Context, internal val onPicked: (Date, View?) -> Unit) {
    internal var onChanged: ((Date) -> Unit)? = null
    internal var onSelect: OnTimeSelectListener? = null
    internal var minAge = 0
    /**
     * By default the first three of six flags are on: true, true, true, false, false, false.
     */
    internal var type = BooleanArray(6) { it < 3 }
    internal var dialogMode = true
    internal var start: Calendar? = null
    internal var end: Calendar? = null
    /**
     * Defaults to the moment the builder is made; setDate stores the caller's Calendar itself, and
     * it is read when prepare runs.
     */
    internal var date: Calendar = Calendar.getInstance()
    internal var background: Drawable? = null
    internal var cyclic = false
    internal var submitText: String? = null
    internal var outSideCancelable = true
    internal var labelVisible = false
    internal var centerLabel = false
    internal var cancelVisible = true
    internal var title: String? = null
    internal var subtitle: String? = null
    internal var dividerVisible = false
    internal var autoDismiss = true
    /**
     * When set, prepare disables both the picker and the submit button, so the shown date can
     * neither change nor be sent.
     */
    internal var blocked = false

    fun interface OnTimeSelectListener {
        fun onTimeSelect(date: Date, view: View?)
    }

    fun setOnTimeChangedListener(listener: (Date) -> Unit) = apply { onChanged = listener }
    fun setOnTimeSelectListener(listener: OnTimeSelectListener) = apply { onSelect = listener }
    fun setMinAge(age: Int) = apply { minAge = age }
    fun setType(type: BooleanArray) = apply { this.type = type }
    fun setDialogMode(dialog: Boolean) = apply { dialogMode = dialog }
    fun setRangeDate(start: Calendar, end: Calendar) = apply { this.start = start; this.end = end }
    fun setDate(date: Calendar) = apply { this.date = date }
    fun setBackground(drawable: Drawable) = apply { background = drawable }
    fun setCyclic(cyclic: Boolean) = apply { this.cyclic = cyclic }
    fun setSubmitText(text: String) = apply { submitText = text }
    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }
    fun setLabelVisible(visible: Boolean) = apply { labelVisible = visible }
    fun setCenterLabel(center: Boolean) = apply { centerLabel = center }
    fun setCancelVisible(visible: Boolean) = apply { cancelVisible = visible }
    fun setTitleText(text: String) = apply { title = text }
    fun setSubtitleText(text: String) = apply { subtitle = text }
    fun setDividerVisible(visible: Boolean) = apply { dividerVisible = visible }
    fun setAutoDismiss(dismiss: Boolean) = apply { autoDismiss = dismiss }
    fun setBlocked(blocked: Boolean) = apply { this.blocked = blocked }

    fun build(activity: Activity): TimePickerDialog = TimePickerDialog(activity, this)

    /** The picker of a blocked user shows the date given before and takes no new one. */
    fun buildBlockable(activity: Activity): TimePickerDialog = TimePickerDialog(activity, this)
}

/** A date picker in a dialog; its submit button hands the date to the builder's listeners. */
class TimePickerDialog internal constructor(context: Context, private val builder: TimePickerBuilder) : AppDialog(context) {
    val datePicker = DatePicker(context)
    val submitButton = Button(context)

    /** Lays the picker out from the builder's settings. */
    fun prepare() {
        // Bounds are only set when given, and both go in before the start date is applied.
        builder.start?.let { datePicker.minDate = it.timeInMillis }
        builder.end?.let { datePicker.maxDate = it.timeInMillis }
        val date = builder.date
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        // Each change in the picker tells onChanged, if set, the new day.
        datePicker.setOnDateChangedListener { _, y, m, d -> builder.onChanged?.invoke(dateOf(y, m, d)) }
        datePicker.isEnabled = !builder.blocked
        submitButton.text = builder.submitText
        submitButton.isEnabled = !builder.blocked
        submitButton.setOnClickListener {
            // The constructor callback hears first, then the select listener, and both receive the
            // submit button as the view.
            val picked = dateOf(datePicker.year, datePicker.month, datePicker.dayOfMonth)
            builder.onPicked(picked, it)
            builder.onSelect?.onTimeSelect(picked, it)
            if (builder.autoDismiss) dismiss()
        }
        // One setting governs both a touch outside the dialog and the back key.
        setCanceledOnTouchOutside(builder.outSideCancelable)
        setCancelable(builder.outSideCancelable)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = builder.background
            // Title and subtitle views are only added when their texts were given.
            builder.title?.let { addView(TextView(context).apply { text = it }) }
            builder.subtitle?.let { addView(TextView(context).apply { text = it }) }
            addView(datePicker)
            addView(submitButton)
        })
    }

    fun showPicker() = show()

    /**
     * The day's fields are set on a calendar of now, so the hours, minutes and seconds are those
     * of the moment of the call.
     */
    private fun dateOf(year: Int, month: Int, day: Int): Date =
        Calendar.getInstance().apply { set(year, month, day) }.time
}

/*
 * Builds the gender-preference dialog in code: a title, one toggling label per gender and a Save
 * button, with the preference helper styling each view as its state changes. Tapping a label flips
 * its selected state, restyles it and enables Save once either label is selected. Save hands both
 * selected states to the helper and closes the dialog.
 */
package genderselect

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrivel.novel.gender.preference.GenderPreferenceHelper
import com.fenrivel.novel.gender.preference.api.IGenderPreferenceHelper
import e.books.reading.apps.R

/**
 * The gender-preference dialog: the two labels toggle, Save sends the choice. Mode 2 must be answered;
 * mode 0 may be closed without a choice.
 */
class GenderSelectDialog(activity: Activity?, uthMode: Int) : Dialog(requireNotNull(activity)) {
    /**
     * The cast to the concrete helper makes construction throw a ClassCastException if get()
     * returns another implementation.
     */
    private val helper = IGenderPreferenceHelper.get() as GenderPreferenceHelper
    val maleLabel = TextView(context)
    val femaleLabel = TextView(context)
    val saveButton = TextView(context)

    init {
        // Only mode 2 blocks dismissal by back press or outside tap; any other mode, not just 0,
        // can be closed without a choice.
        setCancelable(uthMode != 2)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        root.addView(TextView(context).apply { setText(R.string.gender_select_title) })
        for ((label, isMale) in listOf(maleLabel to true, femaleLabel to false)) {
            label.text = helper.getShowLabelText(isMale)
            helper.adjustGravity(label)
            label.setOnClickListener { toggle(label, isMale) }
            helper.checkContainer(false, isMale, null, label, null)
            root.addView(label)
        }
        saveButton.setText(R.string.gender_select_save)
        // Save starts styled as unselected, because neither label is selected yet.
        helper.checkSaveBtn(false, saveButton)
        saveButton.setOnClickListener {
            helper.saveData(maleLabel.isSelected, femaleLabel.isSelected, resultFrom = "gender_select_dialog")
            dismiss()
        }
        root.addView(saveButton)
        setContentView(root)
    }

    private fun toggle(label: TextView, isMale: Boolean) {
        label.isSelected = !label.isSelected
        helper.checkContainer(label.isSelected, isMale, null, label, null)
        helper.checkSaveBtn(maleLabel.isSelected || femaleLabel.isSelected, saveButton)
    }
}

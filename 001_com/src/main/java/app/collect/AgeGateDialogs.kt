/*
 * Builds the age-gate dialogs in code. A shared base lays out a vertical column with a title, and
 * each subclass appends its own answer views. The picked age range, with an optional gender and
 * date, goes to one select listener. The base's init runs before the subclass fields, so the title
 * always sits above the answers.
 */
package app.collect

import android.content.Context
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import ageutil.AgeDateUtils
import app.ui.dialog.AppDialog
import com.fenrivel.novel.agegate.api.AgeGateDialog
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.NovelGender
import e.books.reading.apps.R
import scene.AgeGateScene
import java.util.Calendar
import java.util.Date

/** An age-gate dialog: a title over its own answer views; the first launch's cannot be closed. */
abstract class AbsAgeGateDialog(context: Context, val scene: AgeGateScene) : AppDialog(context), AgeGateDialog {
    private var listener: AgeGateDialog.OnSelectListener? = null
    var style: String? = null
        private set
    var showAnimation = false
        private set
    protected val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        // Only the first-launch scene blocks back and outside taps; in every other scene, closing
        // the dialog reports onClose to the listener.
        setCancelable(scene != AgeGateScene.FirstLaunch)
        setOnCancelListener { listener?.onClose() }
        root.addView(TextView(context).apply { setText(R.string.age_gate_title) })
        setContentView(root)
    }

    override fun setOnSelectListener(listener: AgeGateDialog.OnSelectListener) {
        this.listener = listener
    }

    override fun setStyle(style: String?) {
        this.style = style
    }

    override fun setShowAnimation(show: Boolean) {
        showAnimation = show
    }

    /**
     * With no listener set, the choice is dropped.
     */
    protected fun select(ageRange: AgeRange, gender: NovelGender? = null, date: Date? = null) {
        listener?.onAgeSelected(ageRange, gender, date)
    }

    /**
     * Adds the button to the column at once, so buttons show in the order their fields are
     * declared.
     */
    protected fun button(text: Int, onClick: () -> Unit): Button =
        Button(context).apply { setText(text); setOnClickListener { onClick() }; root.addView(this) }
}

/** Two answers: 18 or older, or under 18. */
class AgeBinarySelectDialog(context: Context, scene: AgeGateScene) : AbsAgeGateDialog(context, scene) {
    val adultButton = button(R.string.age_gate_adult) { select(AgeRange.GreaterEqual_18) }
    /**
     * The minor answer always reports Between_16_17.
     */
    val minorButton = button(R.string.age_gate_minor) { select(AgeRange.Between_16_17) }
}

/** A wheel of ages. */
class AgeScrollPickerDialog(context: Context, scene: AgeGateScene) : AbsAgeGateDialog(context, scene) {
    /**
     * Starts at 18 within 1 to 100; the confirm button reads the wheel's value at click time, not
     * at creation.
     */
    val picker = NumberPicker(context).apply { minValue = 1; maxValue = 100; value = 18; root.addView(this) }
    val confirmButton = button(R.string.age_gate_confirm) { select(AgeDateUtils.getAgeRangeByAge(picker.value)) }
}

/** An age range as a user reads it: "≤13", "13-15", ..., "18+". */
val AgeRange.label: String
    get() = when (this) {
        // Other ranges take the name after the first underscore, with underscores turned to
        // dashes: Between_16_17 gives "16-17".
        AgeRange.LessEqual_13 -> "≤13"
        AgeRange.GreaterEqual_18 -> "18+"
        else -> name.substringAfter('_').replace('_', '-')
    }

/** One button per age range; ratio is where in a range its age counts as reached. */
class AgeRangeDialog(context: Context, scene: AgeGateScene, val ratio: Float) : AbsAgeGateDialog(context, scene) {
    /**
     * Skips Unknown and NoFilter; the map keeps the enum's order, which is also the order the
     * buttons are added.
     */
    val rangeButtons: Map<AgeRange, Button> = AgeRange.entries
        .filter { it != AgeRange.Unknown && it != AgeRange.NoFilter }
        .associateWith { range ->
            Button(context).apply { text = range.label; setOnClickListener { select(range) }; root.addView(this) }
        }
}

/** A birthday; a fixed selection keeps the date picked before. */
class BirthdayDialog(context: Context, scene: AgeGateScene, val isFixSelected: Boolean) : AbsAgeGateDialog(context, scene) {
    /**
     * maxDate keeps future birthdays out of the picker.
     */
    val datePicker = DatePicker(context).apply { maxDate = System.currentTimeMillis(); root.addView(this) }
    val confirmButton = button(R.string.age_gate_confirm) {
        // Only year, month and day are set, so the time of day stays the current one; the picker's
        // month is zero-based like Calendar's, so it passes straight through.
        val date = Calendar.getInstance().apply { set(datePicker.year, datePicker.month, datePicker.dayOfMonth) }.time
        select(AgeDateUtils.getAgeRange(date), null, date)
    }
}

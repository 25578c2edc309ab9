/*
 * Routes each age-gate dialog's answer into confirmAge. That function either records an under-age
 * try and shows a hint, or stores the age and confirms the gate, and in both cases it ends with a
 * call to the gate's callback. The listeners of the new AgeGateDialog close their dialog first.
 * The older range and date pickers call confirmAge directly, apart from the date picker held in a
 * reference, which dismisses first. The hint listeners either run a given action or close every
 * activity.
 */
package com.fenrivel.novel.agegate.impl

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import ageutil.AgeDateUtils
import ageutil.finishAllActivities
import app.network.response.Logger2
import app.runtime.getTopActivity
import app.ui.dialog.AppDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.AgeGateDialog
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper.AgeGateDialogResult
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.agegate.api.action.IAgeGateAction
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.widget.agepicker.AgeRangePickerDialog
import com.fenrivel.novel.widget.newagerangeview.AbsNewAgeRangeView
import com.fenrivel.novel.widget.timepicker.TimePickerBuilder
import com.fenrivel.novel.widget.timepicker.TimePickerDialog
import hintdialog.AgeHintDialog
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * The answer to an age gate: an age under the limit records the illegal try (a 24 h block, for good after more
 * than three with the limit on) and shows the age-below dialog, whose button ends the gate; a legal age is stored
 * and confirms the gate.
 */
internal fun confirmAge(
    helper: AgeGateDialogHelper,
    activity: Activity?,
    callback: IAgeGateDialogHelper.AgeGateCallback?,
    ageRange: AgeRange,
    gender: NovelGender?,
    date: Date?
) {
    // A missing service gives null, not false, so the answer then counts as legal and is stored.
    if (ServiceManager.getService(IAgeGateService::class.java)?.isCurAgeRangeLegal(ageRange) == false) {
        helper.setUserAge(ageRange, gender)
        helper.setLastSetAgeRangeIllegalTime()
        helper.addSetAgeRangeUnder18Count()
        // Only birthday pickers pass a date; range pickers give null, so no under-13 date is set
        // for them.
        if (date != null) helper.setLastUnder13Date(date)
        // The hint's end (its button) is the gate's end; with no page to show it on, the gate ends at once.
        if (activity != null) helper.showAgeBelowDialog(activity) { callback?.onResult(AgeGateDialogResult.UnderAgeHintEnd) }
        else callback?.onResult(AgeGateDialogResult.UnderAgeHintEnd)
        // Returning here keeps an under-age answer from being stored as the user's birthday or
        // confirmed.
        return
    }
    // A date takes precedence: the birthday is stored by date, and only without one are the range
    // and gender stored.
    if (date != null) helper.setUserBirthdayByDate(date) else helper.setUserAge(ageRange, gender)
    helper.onAgeDateConfirmed(ageRange, gender, date)
    callback?.onResult(AgeGateDialogResult.AgeGateConfirmed)
}

/** Hears one of the new age-gate dialogs: the dialog closes, then the answer counts. */
open class AgeGateSelectListener(
    private val helper: AgeGateDialogHelper,
    private val callback: IAgeGateDialogHelper.AgeGateCallback?,
    private val dialog: AgeGateDialog
) : AgeGateDialog.OnSelectListener {
    /**
     * The AgeGateDialog must be an android Dialog, because the cast below is unchecked.
     */
    override fun onAgeSelected(ageRange: AgeRange, gender: NovelGender?, date: Date?) {
        (dialog as Dialog).dismiss()
        // The dialog's own activity is preferred. If that is missing and there is no top activity
        // either, confirmAge ends the gate at once without the hint.
        confirmAge(helper, (dialog as? AppDialog)?.activity ?: getTopActivity(), callback, ageRange, gender, date)
    }

    override fun onClose() {
        (dialog as Dialog).dismiss()
        // Closing stores no age and skips confirmAge, so the only result the caller gets is
        // DirectClose.
        callback?.onResult(AgeGateDialogResult.DirectClose)
    }
}

/**
 * This type and the four below add nothing to AgeGateSelectListener; each dialog style gets its
 * own type with the same behaviour.
 */
class FizzoNewAgeRangeSelectListener(h: AgeGateDialogHelper, c: IAgeGateDialogHelper.AgeGateCallback?, d: AgeGateDialog) :
    AgeGateSelectListener(h, c, d)

class ScrollPickerListener(h: AgeGateDialogHelper, c: IAgeGateDialogHelper.AgeGateCallback?, d: AgeGateDialog) :
    AgeGateSelectListener(h, c, d)

class BirthdayListener(h: AgeGateDialogHelper, c: IAgeGateDialogHelper.AgeGateCallback?, d: AgeGateDialog) :
    AgeGateSelectListener(h, c, d)

class NewAgeRangeListener(h: AgeGateDialogHelper, c: IAgeGateDialogHelper.AgeGateCallback?, d: AgeGateDialog) :
    AgeGateSelectListener(h, c, d)

class BinarySelectListener(h: AgeGateDialogHelper, c: IAgeGateDialogHelper.AgeGateCallback?, d: AgeGateDialog) :
    AgeGateSelectListener(h, c, d)

/** The older range picker closed: the next gate request waits out the double-trigger window. */
class AgeRangeDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        ServiceManager.getService(IAgeGateAction::class.java)?.setLastAgeGateDismissTime()
    }
}

/**
 * Cancelling only logs; because Dialog.cancel also dismisses, a dismiss listener on the same
 * dialog still records the time.
 */
class AgeRangeCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        Logger2.i("AgeGateDialogHelper", "age range picker cancelled")
    }
}

class AgeRangeSelectListener(
    private val helper: AgeGateDialogHelper,
    private val activity: Activity,
    private val callback: IAgeGateDialogHelper.AgeGateCallback?
) : AgeRangePickerDialog.OnSelectListener {
    /**
     * The range picker gives no date, so confirmAge stores the range and gender.
     */
    override fun onSelect(ageRange: AgeRange, gender: NovelGender?) =
        confirmAge(helper, activity, callback, ageRange, gender, null)
}

class MyTopiaDateSelectListener(
    private val helper: AgeGateDialogHelper,
    private val callback: IAgeGateDialogHelper.AgeGateCallback?
) : TimePickerBuilder.OnTimeSelectListener {
    /**
     * The range is derived from the picked date, gender stays null, and the activity is whatever
     * is on top when the pick arrives.
     */
    override fun onTimeSelect(date: Date, view: View?) =
        confirmAge(helper, getTopActivity(), callback, AgeDateUtils.getAgeRange(date), null, date)
}

class AgeDateSelectListener(
    private val helper: AgeGateDialogHelper,
    private val callback: IAgeGateDialogHelper.AgeGateCallback?,
    private val dialogRef: Ref.ObjectRef<TimePickerDialog>,
    private val activity: Activity
) : TimePickerBuilder.OnTimeSelectListener {
    override fun onTimeSelect(date: Date, view: View?) {
        // The reference may not be filled yet, and in that case nothing is dismissed before
        // confirmAge runs.
        dialogRef.element?.dismiss()
        confirmAge(helper, activity, callback, AgeDateUtils.getAgeRange(date), null, date)
    }
}

class IllegalHintListener(private val listener: (() -> Unit)?) : AgeHintDialog.OnActionListener {
    /**
     * A null action leaves the hint's button with nothing to do.
     */
    override fun onAction() {
        listener?.invoke()
    }
}

/** The block hint's button leaves the app. */
class BlockDialogListener : AgeHintDialog.OnActionListener {
    override fun onAction() = finishAllActivities()
}

class AgeRangeConfirmListener(
    private val helper: AgeGateDialogHelper,
    private val callback: IAgeGateDialogHelper.AgeGateCallback?
) : AbsNewAgeRangeView.OnAgeRangeConfirmListener {
    /**
     * This view gives no gender, so a legal answer without a date stores the range with a null
     * gender.
     */
    override fun onConfirm(ageRange: AgeRange, date: Date?) =
        confirmAge(helper, getTopActivity(), callback, ageRange, null, date)
}

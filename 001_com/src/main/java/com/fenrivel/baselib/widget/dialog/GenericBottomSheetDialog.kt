/*
 * Shows a Material bottom sheet whose content layout, cancelability and sheet behaviour are read
 * from its fragment arguments, either through the sub-window queue or directly. showQueued either
 * adds the sheet to SubWindowManager or calls performShow itself. The PopSubManager methods
 * showForPop and dismissForPop lead to performShow and performDismiss. onCreateDialog installs a
 * show listener that finds the sheet container once the dialog is shown and configures its
 * BottomSheetBehavior, whose state changes reach the registered SheetListeners. onDestroyView
 * clears both listener lists and drops the behaviour, so listeners must be added again for a new
 * view.
 */
package com.fenrivel.baselib.widget.dialog

import popwindow.PopSubManager
import subwindow.PopSubManagerImpl
import app.subwindow.SubWindowManager
import subwindow.SubWindowPriority
import subwindow.SubWindowType
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.bytedance.common.utility.UIUtils
import com.bytedance.services.apm.api.EnsureManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.ref.WeakReference

/**
 * With the no-argument constructor hostRef stays empty, so hostActivity relies only on the
 * attached activity.
 */
class GenericBottomSheetDialog() : BottomSheetDialogFragment(), PopSubManager {

    // Held weakly, and the attached activity comes first, so a sheet that the system restores needs no argument.
    private var hostRef = WeakReference<Activity>(null)
    private val hostActivity: Activity? get() = activity ?: hostRef.get()

    constructor(hostActivity: Activity) : this() {
        hostRef = WeakReference(hostActivity)
    }

    private val tag = "GenericBottomSheetDialog"
    /**
     * True by default, so showQueued, dismissQueued and onCancel go through SubWindowManager
     * unless setQueueEnabled(false) is called first.
     */
    private var queueEnabled = true
    private val viewCreatedListeners = mutableListOf<(View) -> Unit>()
    private val lifecycleListeners = mutableListOf<SheetListener>()
    /**
     * Set only after the dialog is shown and its sheet container is found; null before that and
     * again after onDestroyView.
     */
    private var behavior: BottomSheetBehavior<FrameLayout>? = null

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface SheetListener {
        fun onShow() {}
        fun onHidden() {}
        fun onExpanded() {}
        fun onCollapsed() {}
        fun onDismiss() {}
    }

    class Builder {
        private val arguments = Bundle()

        fun withLayoutResId(@LayoutRes layoutResId: Int): Builder {
            arguments.putInt(ARG_LAYOUT_RES_ID, layoutResId)
            return this
        }

        fun withCancelable(cancelable: Boolean): Builder {
            arguments.putBoolean(ARG_IS_CANCELABLE, cancelable)
            return this
        }

        /**
         * Keys not set here fall back to the defaults read later: cancelable true, no layout,
         * automatic peek height and not draggable.
         */
        fun build(activity: Activity): GenericBottomSheetDialog {
            return GenericBottomSheetDialog(activity).apply {
                this.arguments = this@Builder.arguments
            }
        }
    }

    override fun getPopType(): PopSubManagerImpl {
        return PopSubManagerImpl.POP_DIALOG
    }

    /**
     * Dismisses without touching the queue, unlike dismissQueued.
     */
    override fun dismissForPop() {
        performDismiss()
    }

    /**
     * Shows without going back through the queue, unlike showQueued.
     */
    override fun showForPop() {
        performShow()
    }

    override fun getSubWindowType(): SubWindowType {
        return SubWindowType.Commercial;
    }

    override fun priority(): Float {
        return SubWindowPriority.MIDDLE.value
    }

    private fun notifyShown(){
        for (lifecycleListener in lifecycleListeners) {
            lifecycleListener.onShow()
        }
    }

    private fun notifyHidden(){
        for (lifecycleListener in lifecycleListeners) {
            lifecycleListener.onHidden()
        }
    }

    private fun notifyExpanded(){
        for (lifecycleListener in lifecycleListeners) {
            lifecycleListener.onExpanded()
        }
    }
    private fun notifyCollapsed() {
        for (lifecycleListener in lifecycleListeners) {
            lifecycleListener.onCollapsed()
        }
    }

    private fun notifyDismissed() {
        for (lifecycleListener in lifecycleListeners) {
            lifecycleListener.onDismiss()
        }
    }

    // Dismisses right away and, when queueing is enabled, also removes the dialog from the sub-window queue.
    fun dismissQueued() {
        // Queue removal still runs if the dismiss throws, because performDismiss catches the
        // error.
        performDismiss();
        if (queueEnabled) {
            SubWindowManager.getInstance().removeWindow(hostActivity, this)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel arrives here instead of through performDismiss, so listeners are told and the
        // queue entry is removed here as well.
        notifyDismissed()
        if (queueEnabled) {
            SubWindowManager.getInstance().removeWindow(hostActivity, this)
        }
    }

    // Hands the dialog to the sub-window queue when enabled, otherwise shows it directly.
    fun showQueued() {
        if (queueEnabled) {
            SubWindowManager.getInstance().addWindow(hostActivity, this)
        } else {
            performShow()
        }
    }

    private fun performDismiss() {
        try {
            super.dismiss()
            notifyDismissed()
        } catch (e: Throwable) {
            // The error is reported and swallowed, and the dismissal listeners are not told.
            EnsureManager.ensureNotReachHere("AbsSubWinQueueDialog real dismiss" + e.message)
        }
    }

    private fun performShow(){
        try {
            val activity = hostActivity
            // This also covers a null host: with no FragmentActivity there is no fragment manager,
            // so nothing is shown and no listener is told.
            if (activity !is FragmentActivity) return
            super.show(activity.supportFragmentManager, tag)
            notifyShown()
        } catch (e: Throwable) {
           EnsureManager.ensureNotReachHere("AbsSubWinQueueDialog real show" + e.message)
        }
    }

    fun setQueueEnabled(enabled: Boolean) {
        queueEnabled = enabled
    }

    fun addViewCreatedListener(listener: (View) -> Unit) {
        viewCreatedListeners.add(listener)
    }

    fun addLifecycleListener(listener: SheetListener) {
        lifecycleListeners.add(listener)
    }

    /** Told of the dialog and its created view. */
    fun addViewCreatedListener(listener: (GenericBottomSheetDialog, View) -> Unit) = addViewCreatedListener { view: View -> listener(this, view) }

    /** Told (dialog, event, null) when the dialog is dismissed. */
    fun addLifecycleListener(listener: (GenericBottomSheetDialog, String, Any?) -> Unit) =
        addLifecycleListener(object : SheetListener {
            override fun onDismiss() = listener(this@GenericBottomSheetDialog, "dismiss", null)
        })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.window?.run {
            // A transparent window with no dim leaves only the inflated layout visible over the
            // host.
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)
        }
        // The sheet container is looked up in the show listener, not here, and the behaviour is
        // configured from there.
        dialog.setOnShowListener(ShowListener(dialog, this))
        return dialog
    }

    private fun setupBottomSheet(bottomSheet: FrameLayout) {
        // Without arguments setup stops here: no state callback is added and the sheet background
        // is not made transparent.
        val args = arguments ?: return
        behavior = BottomSheetBehavior.from(bottomSheet).also { behavior ->
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Other states, such as dragging or settling, notify nobody.
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> notifyExpanded()
                        BottomSheetBehavior.STATE_COLLAPSED -> notifyCollapsed()
                        BottomSheetBehavior.STATE_HIDDEN -> notifyHidden()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })

            val peekHeightRatio = args.getFloat(ARG_PEEK_HEIGHT_RATIO, 0f)
            val peekHeightDp = args.getInt(ARG_PEEK_HEIGHT_DP, 0)
            // The ratio wins over the dp value. For example, a ratio of 0.4 on a 2000 px screen
            // gives a peek of 800 px even if a dp value is also set. With neither set, the library
            // picks the height.
            when {
                peekHeightRatio > 0 -> {
                    val screenHeight = UIUtils.getScreenHeight(context)
                    behavior.peekHeight = (screenHeight * peekHeightRatio).toInt()
                }
                peekHeightDp > 0 -> {
                    behavior.peekHeight = UIUtils.dip2Px(context, peekHeightDp.toFloat()).toInt()
                }
                else -> {
                    behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
                }
            }
            // A missing key means the user cannot drag the sheet.
            behavior.isDraggable = args.getBoolean(ARG_IS_DRAGGABLE, false)
        }
        bottomSheet.setBackgroundResource(android.R.color.transparent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the key or the arguments are missing, the sheet stays cancelable.
        isCancelable = arguments?.getBoolean(ARG_IS_CANCELABLE, true) ?: true
        // Listeners receive the FrameLayout root from onCreateView, not the inflated layout inside
        // it.
        viewCreatedListeners.forEach { it(view) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = FrameLayout(requireContext())
        rootView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // getInt gives 0 for a missing key, and null arguments also give 0. In that case the root
        // stays an empty FrameLayout.
        val layoutResId = arguments?.getInt(ARG_LAYOUT_RES_ID) ?: 0
        if (layoutResId != 0) {
            inflater.inflate(layoutResId, rootView, true)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners added before this point do not carry over to a recreated view.
        viewCreatedListeners.clear()
        lifecycleListeners.clear()
        behavior = null
    }

    private class ShowListener(
        private val dialog: BottomSheetDialog,
        private val owner: GenericBottomSheetDialog
    ) : DialogInterface.OnShowListener {
        override fun onShow(dialogInterface: DialogInterface?) {
            val bottomSheet = dialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            // If the container is not found, setup is skipped and reported, so behavior stays null
            // and no state events reach listeners.
            if (bottomSheet == null) {
                EnsureManager.ensureNotReachHere("BottomSheet view not found")
                return
            }
            owner.setupBottomSheet(bottomSheet)
        }
    }

    companion object {
        private const val ARG_LAYOUT_RES_ID = "arg_layout_res_id"
        private const val ARG_IS_CANCELABLE = "arg_is_cancelable"
        private const val ARG_PEEK_HEIGHT_RATIO = "arg_peek_height_ratio"
        private const val ARG_PEEK_HEIGHT_DP = "arg_peek_height_dp"
        private const val ARG_IS_DRAGGABLE = "arg_is_draggable"
    }



    override fun onPopShown() {}
    override fun onPopDismissed() {}
    override fun onPopHidden() {}
    /**
     * The same tag is used for the fragment transaction in performShow.
     */
    override fun name(): String = tag
    override fun needShowRightNow(): Boolean = false
}

/*
 * Base class for bottom sheet dialogs shown either through the PopSubManagerImpl window queue or
 * directly. With tracking on, which is the default, showDialog only registers with the queue, and
 * onPopShow adds the fragment using the constructor's activity. With tracking off, showDialog adds
 * the fragment at once. allowStateLoss chooses between commitAllowingStateLoss and
 * DialogFragment.show, and both paths report through onDialogShown or onShowFailed. The queue
 * entry is removed on failure and on detach.
 */
package com.fenrivel.baselib.widget.dialog

import app.network.response.Logger3

import app.subwindow.PopSubManagerImpl

import popup.PopSubManager

import android.app.Activity

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import lazyinit.LazyValue
import lazyinit.LazyValues

/**
 * 底部弹框基类
 * 需要子窗口管理，继承 PopSubManager
 */
abstract class AbsBottomSheetDialogFragment(
    private val activity: Activity?,
    private val allowStateLoss: Boolean = true,
) :
    BottomSheetDialogFragment(), PopSubManager {


    /**
     * Created on the first getLogger call, and it reads the Fragment tag at that moment, which
     * stays null until the fragment has been added.
     */
    private val loggerLazy: LazyValue<Logger3> = LazyValues.create { Logger3(tag) }

    fun getLogger(): Logger3 {
        return loggerLazy.value
    }



    /**
     * 弹出弹框
     */
    open fun showDialog(activity: Activity?, tag: String = getDefaultTag()) {
        // On this path the tag argument is not passed on; onPopShow shows with getDefaultTag().
        if (isTrackingEnabled) {
            PopSubManagerImpl.getInstance().addWindow(activity, this)
        } else {
            if (allowStateLoss) {
                realShowAllowingStateLoss(activity, tag)
            } else {
                realShow(activity, tag)
            }
        }
    }

    override fun needShowRightNow(): Boolean {
        return false
    }

    abstract fun getDefaultTag(): String

    /**
     * 显示弹框
     */
    override fun onPopShow() {
        if (allowStateLoss) {
            realShowAllowingStateLoss(activity)
        } else {
            realShow(activity)
        }
    }

    /**
     * 关闭当前弹框
     */
    override fun onPopClose() {
        dismissSafely()
    }

    override fun onPopShown() {

    }

    override fun onPopEnqueued() {

    }

    override fun onPopWillShow() {

    }


    /**
     * 允许界面状态丢失的提交对话框
     */
    open fun realShowAllowingStateLoss(
        activity: Activity?,
        tag: String? = getDefaultTag(),
    ): Boolean {
        if (activity is FragmentActivity) {
            val manager = activity.supportFragmentManager
            try {
                val transaction = manager.beginTransaction()
                with(transaction) {
                    add(this@AbsBottomSheetDialogFragment, tag)
                    // The commit is only scheduled, so onDialogShown runs before the sheet is on
                    // screen; if the activity is not a FragmentActivity, false is returned without
                    // calling onShowFailed.
                    commitAllowingStateLoss()
                }
                onDialogShown()
                return true
            } catch (e: IllegalStateException) {
                onShowFailed(manager, e)
            }
        }
        return false
    }

    /**
     * 使用FragmentManager显示
     */
    open fun realShow(
        activity: Activity?,
        tag: String? = getDefaultTag(),
    ): Boolean {
        if (activity is FragmentActivity) {
            val manager = activity.supportFragmentManager
            try {
                // show commits without allowing state loss and throws IllegalStateException once
                // the activity has saved its state, which lands in onShowFailed.
                show(manager, tag)
                onDialogShown()
                return true
            } catch (e: IllegalStateException) {
                onShowFailed(manager, e)
            }
        }
        return false
    }

    /**
     * 对话框成功显示后的处理
     */
    open fun onDialogShown() {}

    /**
     * 对话框显示失败的处理
     */
    open fun onShowFailed(manager: FragmentManager, exception: IllegalStateException) {
        if (isTrackingEnabled) {
            PopSubManagerImpl.getInstance().removeWindow(activity, this)
        }
    }


    /**
     * 安全地关闭对话框
     */
    open fun dismissSafely() {
        try {
            // Any exception is logged by its message rather than thrown.
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            getLogger().error(e.message)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // 仅当启用跟踪时才执行移除逻辑
        if (isTrackingEnabled) {
            PopSubManagerImpl.getInstance().removeWindow(activity, this)
        }
    }

    /**
     * 是否启用窗口跟踪功能
     *
     * 启用时，对话框交由PopSubManagerImpl显示
     * 禁用时，对话框会按照allowStateLoss参数决定的方式显示
     *
     * 默认启用跟踪
     */
    private var isTrackingEnabled = true

    /**
     * 设置是否启用窗口跟踪功能
     *
     * @param enabled true启用跟踪，false禁用跟踪
     */
    fun setTrackingEnabled(enabled: Boolean) {
        // Set this before showDialog: onShowFailed and onDetach read the current value, so turning
        // tracking off after a queued show skips removeWindow.
        this.isTrackingEnabled = enabled
    }

}

/*
 * Shows a share dialog pinned to the bottom of the screen, with a horizontal row of share items,
 * an optional second row of bottom items and a cancel button. The share SDK calls initSharePanel
 * to hand over nested item lists and a callback, then calls show. The first show runs onCreate,
 * which inflates the layout, sizes the window and builds both rows from the stored fields.
 * Constructor arguments set the panel type, dim amount, bottom row and loading view, and they must
 * be set before creation because setupViews reads them only once. Each call to dismiss reports
 * onDismiss to the SDK callback.
 */
package com.fenrivel.novel.base.share.panel

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.response.CollectionUtils2
import app.network.response.DisplayUtils
import com.bytedance.ug.sdk.share.api.panel.IPanelItem
import com.bytedance.ug.sdk.share.api.panel.PanelContent
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel.ISharePanelCallback
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog
import com.fenrivel.baselib.widget.decoration.DividerItemDecorationFixed
import sharepanel.BottomPanelItem
import sharepanel.PanelClickListener
import shareconfig.PanelConfig

class SharePanelDialog(activity: Activity?) : SSDialog(activity, R.style.ShareSDKPanelDialog),
    ISharePanel {
    /**
     * Holds the flattened share items. It stays null until initSharePanel runs, and a null or
     * empty list hides the top row.
     */
    private var panelItems: List<IPanelItem>? = null
    private var callback: ISharePanelCallback? = null
    /**
     * Defaults to 1. Type 5 makes setupViews use a separate background and text colours, and the
     * value is also passed to both adapters.
     */
    private var panelType = 1

    /**
     * Passed to setDimAmount, so the default of 0 leaves the content behind the dialog undimmed.
     */
    private var dimAmount = 0f
    private var showBottomPanel = false
    private var bottomItems: List<BottomPanelItem>? = null
    private var clickListener: PanelClickListener? = null

    /**
     * When false, showLoadingView and dismissLoadingView do nothing.
     */
    private var showLoading = false

    /**
     * Chains to the primary constructor and then overwrites its defaults. These values must be set
     * here because onCreate reads them once.
     */
    constructor(
        activity: Activity,
        showBottomPanel: Boolean,
        bottomItems: List<BottomPanelItem>?,
        panelConfig: PanelConfig?,
        clickListener: PanelClickListener?,
        panelType: Int,
        dimAmount: Float = 0f,
        showLoading: Boolean = false
    ) : this(activity) {
        this.showBottomPanel = showBottomPanel
        this.bottomItems = bottomItems
        this.clickListener = clickListener
        this.panelType = panelType
        this.dimAmount = dimAmount
        this.showLoading = showLoading
    }

    /**
     * Leaves the bottom row off and the loading view disabled.
     */
    constructor(activity: Activity, dimAmount: Float, panelType: Int) : this(activity) {
        this.dimAmount = dimAmount
        this.panelType = panelType
    }

    override fun initSharePanel(
        panelContent: PanelContent?,
        itemsList: MutableList<MutableList<IPanelItem>>?,
        callback: ISharePanel.ISharePanelCallback?
    ) {
        this.callback = callback
        // The SDK's activity becomes mContext, which both layout managers use. A null panelContent
        // leaves it null.
        mContext = panelContent?.activity
        // Always replaces the list, so a second call drops earlier items. Inner lists are appended
        // in order, so [[a,b],[c]] becomes [a,b,c], and a null itemsList yields an empty list.
        panelItems = ArrayList<IPanelItem>()
        itemsList?.run {
            forEach { items ->
                (panelItems as ArrayList<IPanelItem>).addAll(items)
            }
        }
    }

    override fun show() = super.show()

    /**
     * Calls the SDK's onDismiss after the dialog is dismissed, on every call.
     */
    override fun dismiss() {
        super.dismiss()
        callback?.let {
            it.onDismiss()
        }
    }

    override fun showLoadingView() {
        // The layout must contain loadingView, or the !! throws.
        if (showLoading) {
            //显示加载中视图
            findViewById<View>(R.id.loadingView)!!.visibility = View.VISIBLE
        }
    }

    override fun dismissLoadingView() {
        if (showLoading) {
            //隐藏加载中视图
            findViewById<View>(R.id.loadingView)!!.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated before configureWindow and setupViews, which look up its views by
        // id.
        setContentView(R.layout.share_panel_layout)

        configureWindow()
        setupViews()
    }

    private fun configureWindow() {
        window?.apply {
            // Anchors the dialog to the bottom at full screen width, with its height following the
            // content.
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setDimAmount(dimAmount)
            if (attributes.gravity == Gravity.BOTTOM) {
                setWindowAnimations(R.style.AnimBottom2BottomStyle)
            }
        }
    }

    private fun setupViews() {
        val recyclerView = findViewById<RecyclerView>(R.id.item_container)!!
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)!!

        // 面板类型 5 使用单独的背景和颜色
        if (panelType == 5) {
            // Tints the bottom-sheet drawable with SRC_ATOP, which keeps its shape and replaces
            // its colour with greyAlpha6. If the drawable cannot be loaded, the whole block is
            // skipped, including the cancel text colour and both divider colours.
            val drawable = ContextCompat.getDrawable(context, R.drawable.bg_share_bottom_sheet_panel)
            drawable?.apply {
                setColorFilter(
                    ContextCompat.getColor(context, R.color.greyAlpha6),
                    PorterDuff.Mode.SRC_ATOP
                )
                findViewById<View>(R.id.share_panel)!!.background = drawable
                findViewById<View>(R.id.divider_line_top)!!
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.holo_grey_transparent))

                tvCancel.setTextColor(ContextCompat.getColor(context, R.color.ss_gray_6))
                findViewById<View>(R.id.divider_line)!!.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.holo_grey_transparent
                    )
                )
            }
        }

        // 顶部 列表
        if (!CollectionUtils2.isEmpty(panelItems)) {
            // The adapter receives the SDK callback, the panel type and one colour keyed by type
            // 5.
            val itemAdapter = SharePanelAdapter(
                callback, panelType,
                mapOf(5 to ContextCompat.getColor(context, R.color.default_ssxinzi3))
            )
            recyclerView.adapter = itemAdapter
            recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            recyclerView.addItemDecoration(createItemDecoration(panelItems))
            if (!CollectionUtils2.isEmpty(panelItems)) itemAdapter.submitList(panelItems)
        } else {
            // With no share items, both the list and the divider above it are hidden.
            findViewById<View>(R.id.item_container)!!.visibility = View.GONE
            findViewById<View>(R.id.divider_line_top)!!.visibility = View.GONE
        }

        // 底部
        if (showBottomPanel) {
            findViewById<View>(R.id.rl_bottom)!!.visibility = View.VISIBLE
            val bottomRecyclerView: RecyclerView = findViewById<RecyclerView>(R.id.rv_bottom)!!
            val bottomAdapter = SharePanelBottomAdapter(this, null, panelType)
            bottomRecyclerView.adapter = bottomAdapter
            bottomRecyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            bottomRecyclerView.addItemDecoration(createItemDecoration(bottomItems))
            if (!CollectionUtils2.isEmpty(bottomItems)) bottomAdapter.submitList(bottomItems)
        } else {
            // The bottom row stays hidden unless a constructor set showBottomPanel.
            findViewById<View>(R.id.rl_bottom)!!.visibility = View.GONE
        }

        tvCancel.setOnClickListener {
            // Dismiss runs first, so the SDK's onDismiss fires before clickListener.onClick.
            dismiss()
            clickListener?.onClick()
        }
    }

    private fun calculateItemWidth(): Int {
        // Takes the screen width minus four 66 dp gaps and divides by five. At 1080 px wide and
        // density 3, that is (1080 - 4*198) = 288, and the integer division by 5 gives 57 px.
        return (DisplayUtils.getScreenWidth(context) - 4 * DisplayUtils.dp2px(context, 66.0f)).toInt() / 5
    }

    private fun createItemDecoration(itemsList: List<*>?): RecyclerView.ItemDecoration {
        // More than four items, say six, get drawn dividers with their own first and last
        // drawables. Four or fewer items, with a null list counted as zero, get a left offset on
        // each item instead.
        return if ((itemsList?.size ?: 0) > 4) {
            createDividerDecoration()
        }
        else {
            createSpacingDecoration()
        }
    }

    private fun createDividerDecoration(): RecyclerView.ItemDecoration {
        return DividerItemDecorationFixed(
            context,
            RecyclerView.HORIZONTAL
        ).apply {
            setDrawable(ContextCompat.getDrawable(context, R.drawable.ic_share_divider_item_d73))
            setFirstDrawable(ContextCompat.getDrawable(context, R.drawable.ic_share_divider_item_ff5))
            setLastDrawable(ContextCompat.getDrawable(context, R.drawable.ic_share_divider_item_ff5))
            setShowFirst(true)
            setShowLast(true)
        }
    }

    private fun createSpacingDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            /**
             * Computed once when the decoration is created, not on each layout. Every item, the
             * first included, gets this left offset, such as 57 px in the example above.
             */
            private val itemWidth = calculateItemWidth()
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.left = itemWidth
            }
        }
    }
}

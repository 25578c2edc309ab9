/*
 * Binds the share panel's bottom row, where each cell shows a selected or unselected icon and
 * label. Style 5 adds a tinted translucent background and a matching text color. A tap flips the
 * selection of selectable items, redraws that cell, and then dismisses the panel. Holders are
 * created through the same Fragment-tagging chain as the main share adapter, inflating
 * item_share_panel.
 */
package com.fenrivel.novel.base.share.panel

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.provider.lancet.findFragment
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrivel.baselib.adapter.AbsRecyclerViewAdapter
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder
import sharepanel.BottomPanelItem
import shareconfig.PanelConfig

class SharePanelBottomAdapter(
    private val panel: ISharePanel?, selectedConfig: PanelConfig?, private val style: Int
) : AbsRecyclerViewAdapter<BottomPanelItem>() {

    inner class SharePanelBottomViewHolder(itemView: View) :
        AbsRecyclerViewHolder<BottomPanelItem>(itemView) {

        private val iconView: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.icon)!!
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.title)!!
        private val container: ViewGroup = itemView.findViewById<ViewGroup>(R.id.con)!!

        override fun bindData(item: BottomPanelItem?, position: Int) {
            super.bindData(item, position)
            // The item is force-unwrapped, so binding a null item throws. A label resource id of 0
            // means none, so the plain text field is shown instead.
            if (item!!.isSelected) {
                iconView.setImageResource(item.selectedIconRes)
                if (item.selectedTextRes != 0) {
                    titleView.setText(item.selectedTextRes)
                } else {
                    titleView.setText(item.selectedText)
                }
            } else {
                iconView.setImageResource(item.unselectedIconRes)
                if (item.unselectedTextRes != 0) {
                    titleView.setText(item.unselectedTextRes)
                } else {
                    titleView.setText(item.unselectedText)
                }
            }

            // Fetched on every bind but used only for style 5; a null drawable skips the styling.
            val rippleDrawable = ContextCompat.getDrawable(
                context, R.drawable.item_round_background_style
            )

            // style 5 使用专属的背景和文字颜色
            if (rippleDrawable != null && style == 5) {

                val light = ContextCompat.getColor(
                    context, R.color.share_panel_style_5_shift_color_light
                )

                // SRC_ATOP paints the light color over the drawable only where it already has
                // pixels, keeping its shape.
                rippleDrawable.setColorFilter(
                    light, PorterDuff.Mode.SRC_ATOP
                )

                container.background = rippleDrawable
                // 153 of 255 gives 60% opacity.
                container.background.alpha = 153

                titleView.setTextColor(light)

            }

            // A fresh listener captures this item and position on each bind.
            itemView.setOnClickListener(
                SharePanelBottomItemClickListener(
                    item, this, position, this@SharePanelBottomAdapter
                )
            )
        }

        inner class SharePanelBottomItemClickListener(
            private val item: BottomPanelItem,
            private val holder: SharePanelBottomViewHolder,
            private val position: Int,
            private val adapter: SharePanelBottomAdapter
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                ClickAgent.onClick(v)
                // Only selectable items flip isSelected and are rebound in place to show the other
                // icon and label; every tap, selectable or not, then dismisses the panel when one
                // was given.
                if (item.isSelectable) {
                    item.isSelected = !item.isSelected
                    holder.bindData(item, position)
                }
                adapter.panel?.dismiss()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsRecyclerViewHolder<BottomPanelItem> {
        return createViewHolderWithFragment(parent, viewType)
    }

    private fun createViewHolderWithFragment(
        parent: ViewGroup, viewType: Int
    ): AbsRecyclerViewHolder<BottomPanelItem> {
        // A failing Fragment lookup is printed and the holder is returned untagged, as in the main
        // share adapter.
        val holder = createItemViewHolder(parent, viewType)
        try {
            // 在 itemView 上记录所在的 Fragment
            if (holder?.itemView != null) {
                holder.itemView.setTag(
                    R.id.this_logic_page_is_in_viewholder, parent.findFragment<Any>()
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return holder
    }


    /**
     * viewType is ignored; every cell inflates item_share_panel.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): AbsRecyclerViewHolder<BottomPanelItem> {
        return inflateViewHolder(parent, viewType)
    }

    fun inflateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AbsRecyclerViewHolder<BottomPanelItem> {
        return SharePanelBottomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_share_panel, parent, false)
        )
    }
}

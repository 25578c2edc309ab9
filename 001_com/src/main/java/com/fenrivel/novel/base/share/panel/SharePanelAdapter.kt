/*
 * Binds share-panel items into cells that show an icon and a title, tints the title according to
 * the adapter's style, and forwards taps to the panel callback. Icon and title come from resource
 * ids when they are non-zero, otherwise from the item's URL and string. Holders are created
 * through a chain that inflates item_share_panel_nor and tags the item view with the Fragment
 * found above the parent.
 */
package com.fenrivel.novel.base.share.panel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.provider.lancet.findFragment
import com.bytedance.ug.sdk.share.api.panel.IPanelItem
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel.ISharePanelCallback
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrivel.baselib.adapter.AbsRecyclerViewAdapter
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder

class SharePanelAdapter(
    private val callback: ISharePanelCallback?,
    private val style: Int,
    private val colorMap: Map<Int, Int>? = null
) : AbsRecyclerViewAdapter<IPanelItem>() {

    inner class SharePanelViewHolder(itemView: View) : AbsRecyclerViewHolder<IPanelItem>(itemView) {

        private val iconView: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.icon)!!
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.title)!!

        override fun bindData(item: IPanelItem?, position: Int) {
            super.bindData(item, position)
            // An iconId of 0 means no resource, so the URL is loaded instead. A null item fails
            // this check and reaches the else branch, where the safe call sets no image.
            if (item?.iconId == 0) {
                iconView.setImageURI(item.iconUrl)
            } else {
                item?.iconId?.let { iconView.setImageResource(it) }
            }

            // Same rule for the title: textId 0 falls back to textStr, and a null item sets no
            // text.
            if (item?.textId == 0) {
                titleView.setText(item.textStr)
            } else {
                item?.textId?.let { titleView.setText(it) }
            }

            // Looked up once per bind with the adapter's style as key, so every cell gets the same
            // override; a colorMap mapping 2 to some color replaces
            // share_panel_title_color_style_2 when style is 2.
            val color = colorMap?.get(style)

            // Styles 2 to 5 each prefer the override and otherwise use their own color resource;
            // any other style leaves the text color as it is.
            when (style) {
                2 -> {
                    if (color != null) {
                        titleView.setTextColor(color)
                    } else {
                        titleView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.share_panel_title_color_style_2
                            )
                        )
                    }
                }

                3 -> {
                    if (color != null) {
                        titleView.setTextColor(color)
                    } else {
                        titleView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.share_panel_title_color_style_3
                            )
                        )
                    }
                }

                4 -> {
                    if (color != null) {
                        titleView.setTextColor(color)
                    } else {
                        titleView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.share_panel_title_color_style_4
                            )
                        )
                    }
                }

                5 -> {
                    if (color != null) {
                        titleView.setTextColor(color)
                    } else {
                        titleView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.share_panel_title_color_style_5
                            )
                        )
                    }
                }

                else -> {}
            }

            // A new listener is made on each bind so the tap carries the item bound at that
            // moment; with a null item a tap only reports the click.
            itemView.setOnClickListener(SharePanelItemClickListener(this@SharePanelAdapter, this, item))
        }

        inner class SharePanelItemClickListener(
            private val adapter: SharePanelAdapter,
            private val holder: SharePanelViewHolder,
            private val item: IPanelItem?
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click is reported before the callback runs; an Exception from the callback
                // is printed and not rethrown out of the click.
                ClickAgent.onClick(v)
                try {
                    item?.let { adapter.callback?.onPanelBoardClick(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsRecyclerViewHolder<IPanelItem> {
        return createViewHolderWithFragment(parent, viewType)
    }

    private fun createViewHolderWithFragment(parent: ViewGroup, viewType: Int): AbsRecyclerViewHolder<IPanelItem> {
        val holder =  createItemViewHolder(parent, viewType)
        // If the Fragment lookup throws, the error is printed and the holder is still returned,
        // just without the tag.
        try {
            // 在 itemView 上记录所在的 Fragment
            if (holder?.itemView != null) {
                holder.itemView.setTag(
                    R.id.this_logic_page_is_in_viewholder,
                    parent.findFragment<Any>()
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return holder
    }

    /**
     * viewType is ignored along this chain, so every cell inflates item_share_panel_nor.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): AbsRecyclerViewHolder<IPanelItem> {
        return inflateViewHolder(parent, viewType)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): AbsRecyclerViewHolder<IPanelItem> {
        return SharePanelViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_share_panel_nor, parent, false))
    }

    override fun onBindViewHolder(
        holder: AbsRecyclerViewHolder<IPanelItem>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only delegates to the base class, so payload binds behave as the base adapter defines.
        super.onBindViewHolder(holder, position, payloads)
    }
}

/*
 * Builds popup list rows. The factory creates inner view holders that show each item's name and
 * icon. When a tint is given, the holders recolor both, and a row click runs the item's callback.
 */
package com.fenrivel.baselib.widget.popupwindow.viewholder

import popupmodel.PopupItem
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.baselib.R
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder
import factory.ViewHolderFactory

class PopupItemHolderFactory(private val tintColor: Int?) : ViewHolderFactory<PopupItem> {

    override fun createViewHolder(viewGroup: ViewGroup): AbsRecyclerViewHolder<PopupItem> {
        return ViewHolder(viewGroup)
    }

    private inner class ViewHolder(parent: ViewGroup) :
        AbsRecyclerViewHolder<PopupItem>(
            LayoutInflater.from(parent.context)
                .inflate(2131624881, parent, false)
        ) {
        /**
         * The non-null assertions throw when the holder is created if the inflated layout lacks
         * either view.
         */
        private val iconView: ImageView = itemView.findViewById<ImageView>(R.id.iv_icon)!!
        private val nameView: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!

        override fun bindData(p: PopupItem?, pos: Int) {
            super.bindData(p, pos)
            // A null item binds nothing, so a reused row keeps its previous text, icon and click
            // listener.
            p?.let { popupItem ->
                        nameView.text = popupItem.name
                        iconView.setImageResource(popupItem.iconRes)
                        // tintColor is read as a color resource id. It sets both the icon's tint
                        // list and the text color.
                        tintColor?.let {
                            iconView.imageTintList = ContextCompat.getColorStateList(itemView.context,it)
                            nameView.setTextColor(ContextCompat.getColor(itemView.context,it))
                        }
                        itemView.setOnClickListener {
                            popupItem.onClick?.invoke()
                        }
                    }
        }
    }

}

/*
 * Rounds the layout's corners to an 8dp radius by giving it an outline provider and clipping its
 * drawing to that outline.
 */
package com.fenrivel.baselib.widget.roundCorners

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout

/**
 * A LinearLayout clipped to rounded corners (8dp).
 */
class RoundCornerLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    init {
        val radius = 8 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline follows the view's current size, while the radius is fixed in pixels
                // at construction.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}

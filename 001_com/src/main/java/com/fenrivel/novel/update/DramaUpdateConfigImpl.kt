/*
 * Supplies update-dialog styling for this app variant: a white background, a gray upgrade-text
 * color resolved through ContextCompat, and no top update background.
 */
package com.fenrivel.novel.update

import android.content.Context

import androidx.core.content.ContextCompat

class DramaUpdateConfigImpl : IUpdateConfig {

    override fun getBgColor(context: Context): Int {
        return ContextCompat.getColor(context, com.fenrivel.novel.home.R.color.white)
    }

    override fun getUpgradeTextColor(context: Context): Int {
        return ContextCompat.getColor(context, com.fenrivel.novel.home.R.color.dark_gray_999)
    }

    override fun shouldShowTopUpdateBg(): Boolean {
        return false
    }
}

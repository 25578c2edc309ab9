package com.fenrivel.novel.update.googleplay

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens this app's page in Google Play: the Play app when it is there, else the store's web page. */
object GooglePlayUtils {
    private const val PLAY_PACKAGE = "com.android.vending"

    fun openGooglePlay(context: Context?): Boolean {
        context ?: return false
        val pkg = context.packageName
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg"))
            .setPackage(PLAY_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        for (intent in listOf(market, web)) {
            try {
                context.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                // try the next way
            }
        }
        return false
    }
}

/*
 * Attaches an AssetManager to an Activity-specific or general holder, then returns the same
 * Context for chaining.
 */
package app.assets

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager

fun Context.attachAssets(assets: AssetManager = this.assets): Context {
    if (this is Activity) {
        AppAssetHolder.attach(this, assets)
    } else {
        AssetHolderProxy.holder.attach(this, assets)
    }
    return this
}

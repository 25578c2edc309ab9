package app.assets

import android.content.Context
import android.content.res.AssetManager
import java.util.WeakHashMap

/**
 * The asset managers attached to each context, so that a context's resources can be checked to carry the assets
 * of the app's splits (the split apks that the package has installed besides its base apk).
 */
open class AssetHolder {
    private val attached = WeakHashMap<Context, AssetManager>()

    fun attach(context: Context, assets: AssetManager) {
        synchronized(attached) { attached[context] = assets }
    }

    fun attachedTo(context: Context): AssetManager? = synchronized(attached) { attached[context] }
}

/** The asset managers of activities. */
object AppAssetHolder : AssetHolder()

/** The asset managers of every other context. */
object AssetHolderProxy {
    val holder = AssetHolder()
}

/** The installed split apks of the app: none in a plain (non-bundle) install. */
internal fun Context.splitSourceDirs(): Array<String> = applicationInfo?.splitSourceDirs ?: emptyArray()

/** Makes sure this context's assets were attached, attaching them now when they were not. */
fun Context.ensureSplitResources(): Context {
    if (splitSourceDirs().isNotEmpty() && AppAssetHolder.attachedTo(this) == null && AssetHolderProxy.holder.attachedTo(this) == null) {
        attachAssets()
    }
    return this
}

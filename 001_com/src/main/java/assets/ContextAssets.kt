package assets

import android.content.Context
import android.content.res.AssetManager
import app.assets.ensureSplitResources
import app.assets.attachAssets as attachSplitAssets

/** The application's assets, attached as app.assets attaches them. */
fun Context.attachAssets(assets: AssetManager): Context = attachSplitAssets(assets)

/** The application's resources, ensured to carry the split assets. */
fun Context.attachResources(): Context = ensureSplitResources()

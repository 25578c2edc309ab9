package searchconfig

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

/** The search page's network-error image and its size. */
class ChapterItemInfo(@DrawableRes val imageRes: Int, @DimenRes val widthRes: Int, @DimenRes val heightRes: Int)

/** The search page's loading animation (an asset) and its size. */
class LoadingLottieConfig(val assetName: String, @DimenRes val sizeRes: Int)

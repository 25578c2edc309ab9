package dislike

import android.content.Context
import android.widget.LinearLayout

/** The dislike panel of a single-feed card: the reasons to pick from and a close button. */
class SingleFeedDislikePanel(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }
}

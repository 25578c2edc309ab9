package shareprogress

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import com.bytedance.ug.sdk.share.api.ui.IShareProgressView

/** The spinner that the share SDK shows while a share is prepared. */
class ShareProgressView(activity: Activity) : Dialog(activity), IShareProgressView {
    init {
        setContentView(ProgressBar(activity))
        setCancelable(false)
    }
}

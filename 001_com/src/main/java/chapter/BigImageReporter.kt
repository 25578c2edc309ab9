package chapter

import com.ss.android.common.applog.AppLog
import org.json.JSONObject

/** Reports whether a push's big image loaded. */
object BigImageReporter {
    @JvmStatic
    fun report(success: Boolean) {
        AppLog.onEventV3("push_big_image_load", JSONObject().put("result", if (success) 1 else 0))
    }
}

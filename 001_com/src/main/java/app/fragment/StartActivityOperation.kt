/*
 * Preload operation holding an activity class name and its Intent, reported as StartActivityOp.
 */
package app.fragment

import preload.PreloadOperation
import android.content.Intent

/**
 * 跳转Activity操作
 */
class StartActivityOperation constructor(
    val activityClassName: String,
    val intent: Intent
)
    : PreloadOperation() {
    override val operationName: String
        get() = "StartActivityOp"
}

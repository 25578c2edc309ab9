/*
 * A BaseOp whose name() is TalveTixFirstFramePreShowOp; it keeps the Context it was given as a
 * property.
 */
package talvetix.ops

import android.content.Context
import launchop.BaseOp

class TalveTixFirstFramePreShowOp(val context: Context, force: Boolean) : BaseOp() {

    override fun name(): String {
        return "TalveTixFirstFramePreShowOp"
    }
}

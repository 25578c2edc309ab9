/*
 * A BaseOp whose name() is TalveTixCreatedOp; all other behavior comes from BaseOp.
 */
package talvetix.ops

import android.content.Context
import launchop.BaseOp

class TalveTixCreatedOp(context: Context) : BaseOp() {
    override fun name(): String {
        return "TalveTixCreatedOp"
    }
}

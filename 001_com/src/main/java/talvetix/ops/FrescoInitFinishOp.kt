/*
 * A BaseOp whose name() is FrescoInitFinishOp; all other behavior comes from BaseOp.
 */
package talvetix.ops

import android.app.Application
import launchop.BaseOp

class FrescoInitFinishOp(app: Application) : BaseOp() {

    override fun name(): String {
        return "FrescoInitFinishOp"
    }
}

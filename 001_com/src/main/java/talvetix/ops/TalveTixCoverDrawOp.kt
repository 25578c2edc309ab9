/*
 * A BaseOp whose name() is TalveTixCoverDrawOp; it takes no constructor arguments.
 */
package talvetix.ops

import launchop.BaseOp

class TalveTixCoverDrawOp : BaseOp() {
    override fun name(): String {
        return "TalveTixCoverDrawOp"
    }

}

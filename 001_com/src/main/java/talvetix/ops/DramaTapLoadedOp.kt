/*
 * A BaseOp whose name() is DramaTapLoadedOp; it holds the loaded book info.
 */
package talvetix.ops

import com.fenrivel.novel.rpc.model.ApiBookInfo
import launchop.BaseOp

class DramaTapLoadedOp(val info: ApiBookInfo) : BaseOp() {

    override fun name(): String {
        return "DramaTapLoadedOp"
    }
}

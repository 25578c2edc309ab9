/*
 * A BaseOp whose name() is AppLauncherOp; it keeps the Application it was given.
 */
package talvetix.ops

import android.app.Application
import launchop.BaseOp

class AppLauncherOp(val app: Application) : BaseOp() {

    override fun name(): String {
        return "AppLauncherOp"
    }

}

/*
 * Plugin that, once it is given the Application in init, calls ArtOptimizer to turn off OAT file
 * dumping for ANRs when started.
 */
package app.plugin.crash

import android.app.Application
import com.bytedance.platform.godzilla.plugin.BasePlugin
import com.bytedance.sysoptimizer.ArtOptimizer

class AnrDumpPlugin : BasePlugin() {
    private var application: Application? = null

    /**
     * Does nothing if init has not run first, because application is still null then.
     */
    override fun start() {
        application?.let {
            ArtOptimizer.disableDumpOatFileForANR(it)
        }
    }

    override fun stop() {

    }

    override fun init(application: Application) {
        super.init(application)
        this.application = application
    }

    override fun destroy() {

    }

    override fun getName(): String {
        return "AnrDumpPlugin"
    }
}

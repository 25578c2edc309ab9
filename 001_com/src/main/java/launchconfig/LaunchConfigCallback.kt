package launchconfig

import com.fenrivel.novel.rpc.model.ConfigData

/** Told when the launch config arrives. */
interface LaunchConfigCallback {
    fun onLaunchConfigDataCallback(configData: ConfigData)
}

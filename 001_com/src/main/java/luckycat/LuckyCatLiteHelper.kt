package luckycat

import android.app.Application
import com.bytedance.ug.sdk.luckycat.lite.LuckyCatLiteSDK

/**
 * Starts the LuckyCat lite SDK (the reward tasks); with the penalty on, its tasks start delayed.
 */
object LuckyCatLiteHelper {
    @JvmStatic
    fun start(application: Application, penalty: Boolean) {
        LuckyCatLiteSDK.init(application, penalty)
    }
}

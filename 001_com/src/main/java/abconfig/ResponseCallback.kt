package abconfig

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.libra.ILibraService
import libraexpose.LibraExposeListener

/**
 * The experiment response callback: hands each response on to the Libra service, which replays it to its listeners.
 */
open class ResponseCallback : callback.ResponseCallback {
    override fun onResponse(success: Boolean) {
        (ServiceManager.getService(ILibraService::class.java) as? LibraExposeListener)?.onResponse(success)
    }
}

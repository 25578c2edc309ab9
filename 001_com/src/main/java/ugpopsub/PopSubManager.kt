package ugpopsub

import channel.ChannelMsgListener
import com.bytedance.common.wschannel.model.WsChannelMsg
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The growth config's message listeners, told of each push-channel message.
 */
class PopSubManager {
    private val msgListeners = CopyOnWriteArrayList<ChannelMsgListener>()

    fun addMsgListener(listener: ChannelMsgListener) {
        msgListeners.addIfAbsent(listener)
    }

    /** A message of the push channel: each listener gets it. */
    fun onReceiveMsg(msg: WsChannelMsg) = msgListeners.forEach { it.onReceiveMsg(msg) }
}

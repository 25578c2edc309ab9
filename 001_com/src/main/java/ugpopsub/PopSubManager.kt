package ugpopsub

import channel.ChannelMsgListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The growth config's message listeners, told of each push-channel message.
 */
class PopSubManager {
    private val msgListeners = CopyOnWriteArrayList<ChannelMsgListener>()

    fun addMsgListener(listener: ChannelMsgListener) {
        msgListeners.addIfAbsent(listener)
    }
}

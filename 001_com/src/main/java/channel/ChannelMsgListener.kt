package channel

import com.bytedance.common.wschannel.event.ConnectEvent
import com.bytedance.common.wschannel.model.WsChannelMsg
import org.json.JSONObject

/**
 * Receives the messages and connection events of the push channel.
 */
interface ChannelMsgListener {
    fun onReceiveMsg(msg: WsChannelMsg)
    fun onReceiveConnectEvent(event: ConnectEvent, extra: JSONObject?)
}

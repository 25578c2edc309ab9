/*
 * Added on the UG config during ad init. It forwards each channel message, together with
 * LogoutAction and VipLimitPageOpener, to the ad module's VIP account confinement service. It does
 * nothing when the ad function or that service is missing, and it ignores connect events.
 */
package com.fenrivel.novel.launch.helper

import com.bytedance.common.wschannel.event.ConnectEvent
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.ads.IAdFunc
import channel.ChannelMsgListener
import org.json.JSONObject

/**
 * 处理 VIP 账号踢出消息
 */
class VipKickOutMsgListener : ChannelMsgListener {
    override fun onReceiveMsg(msg: WsChannelMsg) {
        impl<IAdFunc>()?.vipAccountConfineService?.let {
            it.onReceiveVipAccountKickOutMsg(msg, LogoutAction, VipLimitPageOpener)
        }
    }

    override fun onReceiveConnectEvent(event: ConnectEvent, extra: JSONObject?) {
    }
}

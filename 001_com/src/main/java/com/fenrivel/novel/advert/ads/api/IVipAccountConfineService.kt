/*
 * Declares one service callback for a member-account kick-out channel message, with a Completable
 * supplier and an optional success callback.
 */
package com.fenrivel.novel.advert.ads.api

import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.news.common.service.manager.IService

import io.reactivex.Completable

interface IVipAccountConfineService : IService {

    /**
     * 收到会员账号踢出消息时的回调
     */
    fun onReceiveVipAccountKickOutMsg(msg: WsChannelMsg?, needDoNext: () -> Completable, success: (() -> Unit)?)
}

package com.fenrivel.novel.advert.ads.vip.account.confine

import com.google.gson.annotations.SerializedName

/**
 * The push channel's kick-out message: its protocol and the user it is for.
 */
class KickUserMsg(
    @SerializedName("protocol_type") val protocolType: Int? = null,
    @SerializedName("param") val param: Param? = null,
) {
    class Param(@SerializedName("user_id") val userId: Long? = null)

    override fun toString(): String = "KickUserMsg(protocolType=$protocolType, userId=${param?.userId})"
}

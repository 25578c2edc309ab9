/*
 * Declares the chat bot feature: an enabled flag, and a chat entrance for a host fragment that may
 * be null.
 */
package com.fenrivel.novel.feature.chatbot

import chatbotapi.ChatBotEntrance
import com.fenrivel.baselib.base.AbsFragment
import featurebase.IFeature

interface IChatBot : IFeature {

    fun isEnable(): Boolean

    fun createChatFragment(fragment: AbsFragment): ChatBotEntrance?

}

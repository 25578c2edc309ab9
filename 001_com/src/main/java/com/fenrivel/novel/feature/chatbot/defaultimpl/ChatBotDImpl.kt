/*
 * Implements the chat bot feature as always disabled, with no chat entrance for any fragment.
 */
package com.fenrivel.novel.feature.chatbot.defaultimpl

import chatbotapi.ChatBotEntrance
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.novel.feature.chatbot.IChatBot

class ChatBotDImpl : IChatBot {

    override fun isEnable(): Boolean {
        return false
    }

    override fun createChatFragment(fragment: AbsFragment): ChatBotEntrance? {
        return null
    }
}

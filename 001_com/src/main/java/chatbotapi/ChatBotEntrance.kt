package chatbotapi

/** The chat bot's entrance that a page hosts. */
interface ChatBotEntrance

package dressup

/**
 * How an avatar-border (dress-up) change ended: success, or the error code and message.
 */
class PopSubManagerImpl(val isSuccess: Boolean, val errorCode: Int, val errorMsg: String?)

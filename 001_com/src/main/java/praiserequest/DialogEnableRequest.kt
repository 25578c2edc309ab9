package praiserequest

/**
 * The server's answer to whether the praise dialog may show.
 */
class DialogEnableRequest {
    interface Listener {
        fun onSuccess(message: String?)
        fun onFailed(code: Int, message: String?)
    }
}

package libraexpose

/**
 * Told when a Libra experiment is exposed and whether the server's experiment response came back as a success.
 */
interface LibraExposeListener {
    fun onExpose(exposureInfo: String)
    fun onResponse(responseSuccess: Boolean)
}

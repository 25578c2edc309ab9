package imagecallback

/**
 * Told how an image load ended.
 */
interface ImageLoadCallback<T> {
    fun onSuccess(info: T)

    fun onFailure(throwable: Throwable)
}

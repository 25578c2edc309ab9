/*
 * Each call makes a cold Single that, once subscribed, opens the URL's stream on the io scheduler,
 * decodes it and closes the stream.
 */
package app.network.response

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.URL

/** Loads images by URL off the main thread. */
object ImageLoader {
    fun loadBitmap(url: String): Single<Bitmap> = Single.fromCallable {
        // decodeStream returns null for data it cannot decode, which becomes the Single's
        // IOException error.
        URL(url).openStream().use { BitmapFactory.decodeStream(it) } ?: throw IOException("not an image: $url")
    }.subscribeOn(Schedulers.io())

    fun load(url: String): Single<Bitmap> = loadBitmap(url)
}

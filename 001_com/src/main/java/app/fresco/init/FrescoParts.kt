package app.fresco.init

import android.net.Uri
import app.network.response.Logger2
import com.facebook.imagepipeline.IImagePipelineOutService
import lifecycle.AppLifecycle

/** Makes the image cache key: the image's URI without its query, so one image is cached once however it is signed. */
object CacheKeyFactoryHolder {
    fun create(): (Uri) -> String = { uri -> uri.buildUpon().clearQuery().build().toString() }
}

/** The app's image-pipeline service that Fresco's out-service looks up. */
class ImagePipelineOutServiceImpl : IImagePipelineOutService

/** Logs that the app came to the foreground, for the image setup. */
class AppStateListener : AppLifecycle.Listener {
    override fun onChanged() {
        Logger2.i("FrescoInitializer", "app foreground")
    }
}

/** Logs that the app went to the background, for the image setup. */
class BackgroundListener : AppLifecycle.Listener {
    override fun onChanged() {
        Logger2.i("FrescoInitializer", "app background")
    }
}

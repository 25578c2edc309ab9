package serviceloader

import com.bytedance.news.common.service.manager.ServiceManager

/** A feature module's service, found through ServiceManager. */
object FeatureServiceLoader {
    fun <T> getService(type: Class<T>): T =
        ServiceManager.getService(type) ?: throw IllegalStateException("no ${type.name} registered")
}

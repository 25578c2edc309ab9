/*
 * Calls ChapterItemInfo.init with the application at startup.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.v470.SeriesMdlInitOptModel
import privinia.FunctionFeature as GenderCollectFeature
import media.ChapterItemInfo

//媒体库初始化预加载
class MediaLoaderInitializer : AbsInitTask() {

    /**
     * shouldIgnore returns true when either ENABLE_MEDIA_LOADER_INIT or SeriesMdlInitOptModel is
     * disabled, so it returns false only when both are enabled.
     */
    override fun shouldIgnore(): Boolean? =
        !GenderCollectFeature.ENABLE_MEDIA_LOADER_INIT.isEnable() || !SeriesMdlInitOptModel.getConfig().isEnabled()

    override fun doInitialize(application: Application) {
        //媒体库初始化预加载
        ChapterItemInfo.init(application)
    }
}

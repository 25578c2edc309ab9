package app.collect

import app.network.response.Logger2
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IGenderDialogService

/** The gender collect experiment: its switch, and the exposure once the dialog shows. */
object CollectExperiment {
    fun isGenderCollectEnabled(): Boolean =
        ServiceManager.getService(IGenderDialogService::class.java)?.getGenderCollectEnable() == true

    fun onGenderCollectShown() {
        Logger2.i("DramaGenderCollect", "gender collect experiment exposed")
    }
}

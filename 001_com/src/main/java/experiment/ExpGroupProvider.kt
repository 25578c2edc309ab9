package experiment

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * The new users' day/night experiment (melolo_daynight_new_user_v542): its group, 0 (control) unless the A/B result names one.
 */
object ExpGroupProvider {
    internal class Model(
        @SerializedName("group")
        val group: Int = 0,
    )

    @JvmStatic
    fun currentGroup(): Int =
        (SsConfigManager.getAbValueRecorded("melolo_daynight_new_user_v542", Model()) ?: Model()).group
}

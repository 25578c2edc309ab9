package libraryconfig

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** Experiment: the library tab's new icon style (off unless the experiment `library_icon_style` turns it on). */
class LibraryIconConfig(
    @SerializedName("new_style")
    val newStyle: Boolean = false,
) {
    companion object {
        fun isNewStyle(): Boolean =
            (SsConfigManager.getAbValue("library_icon_style", LibraryIconConfig()) ?: LibraryIconConfig()).newStyle
    }
}

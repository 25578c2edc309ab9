/*
 * Picks a cover-size provider by screen density and turns its three cover levels into one
 * ImageControl, serialized to a JSON tag. The values are chained lazies: the tag builds the
 * ImageControl, which pulls the provider. The first call to getCoverTag or preload therefore fixes
 * all three for the life of the object. The tag is handed out only while the new-cover switch is
 * on, or while both the experiment switch and the settings model are on.
 */
package app.cover

import app.network.response.FeatureSwitch
import app.network.response.JsonUtils
import com.bytedance.common.utility.UIUtils
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.rpc.model.ImageControl
import com.fenrivel.novel.rpc.model.ImageSizeInfo
import com.fenrivel.novel.ssconfig.model.BookCoverModel
import com.fenrivel.novel.ssconfig.settings.v512.DramaMallCoverOptV512Model

object BookCoverConfig {
    private val dpi: Int = UIUtils.getDpi(BaseApplication.context)
    /**
     * Built once, even when several threads ask for it first at the same time.
     */
    private val coverProvider: Lazy<PopSubManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createCoverConfig()
    }
    private val imageControlLazy: Lazy<ImageControl> = lazy {
        buildImageControl()
    }
    private val coverTagLazy: Lazy<String> = lazy { JsonUtils.toJson(getImageControlDefault()) }

    fun preload() {
        getCoverTagIfEnabled()
    }

    fun getDpi(): Int = dpi

    fun getCoverProvider(): PopSubManager = coverProvider.value

    /**
     * The switch check runs on every call and returns null while the feature is off, but the tag
     * itself is computed only once.
     */
    fun getCoverTagIfEnabled(): String? {
        if (!isCoverEnabled()) {
            return null
        }
        return getCoverTag()
    }

    fun getCoverTag(): String = coverTagLazy.value

    fun getImageControlDefault(): ImageControl = imageControlLazy.value

    fun newCoverConfigInstance(): PopSubManager {
        // A dpi of 320 or less picks SmallCoverProvider; 480, for example, picks
        // DefaultCoverProvider.
        return if (dpi <= 320) {
            SmallCoverProvider()
        } else {
            DefaultCoverProvider()
        }
    }

    fun isCoverEnabled(): Boolean {
        return FeatureSwitch.isNewCoverEnabled() ||
                (FeatureSwitch.isCoverExperimentEnabled() &&
                        DramaMallCoverOptV512Model.isEnabled())
    }

    fun createCoverConfig(): PopSubManager = newCoverConfigInstance()

    private fun buildImageControl(): ImageControl {
        val provider = getCoverProvider()
        // Keyed by level and kept in insertion order: large, medium, small. If two models share a
        // level, the later one overwrites the earlier entry's value.
        val configMap = linkedMapOf<Any, ImageSizeInfo>()

        val coverLevelModel = provider.getCoverLevels()
        val level1 = toImageSizeInfo(coverLevelModel.large)
        configMap[level1.level] = level1

        val level2 = toImageSizeInfo(coverLevelModel.medium)
        configMap[level2.level] = level2

        val level3 = toImageSizeInfo(coverLevelModel.small)
        configMap[level3.level] = level3

        return ImageControl().apply {
            imageSizeConfig = configMap
        }
    }

    fun toImageSizeInfo(model: BookCoverModel): ImageSizeInfo {
        return ImageSizeInfo().apply {
            level = model.level
            w = model.width
            h = model.height
        }
    }
}

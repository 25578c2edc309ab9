package downloadmodel

import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel

/**
 * An episode to download from its video model, at a resolution, with the dubbing picked.
 */
class VideoModelItem(
    val videoModel: VideoModel,
    val resolution: Resolution? = null,
    val audioDubInfoId: Int? = null,
)

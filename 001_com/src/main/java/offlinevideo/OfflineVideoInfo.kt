package offlinevideo

import com.ss.ttvideoengine.model.VideoModel

/**
 * The video model that an offline copy was downloaded from.
 */
class OfflineVideoInfo(val videoModel: VideoModel?)

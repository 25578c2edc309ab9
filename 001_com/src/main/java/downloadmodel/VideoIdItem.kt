package downloadmodel

import com.ss.ttvideoengine.Resolution

/**
 * An episode to download by its video id, at a resolution.
 */
class VideoIdItem(val videoId: String, val resolution: Resolution? = null)

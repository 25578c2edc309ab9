/*
 * Wraps a raw settings key as a SceneType, unchanged.
 */
package scenekey

import scene.SceneType

object SceneKeyFormatter {
    fun format(key: String): SceneType = SceneType(key)
}

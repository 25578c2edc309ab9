/*
 * Builds scene strategies on demand from creators registered once, at construction, for six scene
 * strategy classes.
 */
package com.fenrivel.novel.push.auth.engine

import scene.SceneKeys
import scenestrategy.SceneStrategy0
import scenestrategy.SceneStrategy1
import scenestrategy.SceneStrategy2
import scenestrategy.SceneStrategy3
import scenestrategy.SceneStrategy4
import scenestrategy.SceneStrategy5
import strategy.Strategy

/**
 * 场景策略工厂
 */
class SceneStrategyFactory : ISceneStrategyFactory {

    /**
     * Keyed by the scene key's value string; a later registration under the same value replaces
     * the earlier creator.
     */
    val creatorMap = mutableMapOf<String, () -> Strategy>()

    init {
        // 场景策略集中定义
        registerStrategy(SceneStrategy0.sceneKey()) { SceneStrategy0() }
        registerStrategy(SceneStrategy1.sceneKey()) { SceneStrategy1() }
        registerStrategy(SceneStrategy2.sceneKey()) { SceneStrategy2() }
        registerStrategy(SceneStrategy3.sceneKey()) { SceneStrategy3() }
        registerStrategy(SceneStrategy4.sceneKey()) { SceneStrategy4() }
        registerStrategy(SceneStrategy5.sceneKey()) { SceneStrategy5() }
    }

    override fun createSceneStrategy(sceneKey: SceneKeys): Strategy? {
        // Each call runs the creator and so returns a new instance every time; an unregistered
        // value returns null.
        return creatorMap[sceneKey.value]?.invoke()
    }

    private fun registerStrategy(
        sceneKey: SceneKeys,
        creator: () -> Strategy,
    ) {
        creatorMap[sceneKey.value] = creator
    }

}

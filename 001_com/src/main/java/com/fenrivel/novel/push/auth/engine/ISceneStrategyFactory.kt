/*
 * Declares how a scene key becomes a new Strategy, with null meaning no strategy exists for that
 * key.
 */
package com.fenrivel.novel.push.auth.engine

import com.bytedance.news.common.service.manager.IService
import scene.SceneKeys
import strategy.Strategy

/**
 * 场景策略工厂
 */
interface ISceneStrategyFactory : IService {

    companion object {

    }


    /**
     * 通过 key 创建实例
     */
    fun createSceneStrategy(sceneKey: SceneKeys): Strategy?

}

/*
 * Builds one push-permission strategy per scene key of the registered factory, then hands them to
 * the policy engine and starts it.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.push.auth.engine.IPushAuthPolicyEngine
import com.fenrivel.novel.push.auth.engine.ISceneStrategyFactory
import com.fenrivel.novel.push.auth.engine.SceneStrategyFactory
import scene.SceneKeys

/** Starts the push-permission engine with a strategy for each scene of the factory. */
class PushAuthEngineInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        // The concrete SceneStrategyFactory is needed to read its creatorMap keys.
        val factory = ServiceManager.getService(ISceneStrategyFactory::class.java) as SceneStrategyFactory
        val engine = IPushAuthPolicyEngine.get()
        // Each key is wrapped as SceneKeys. Keys for which createSceneStrategy returns null are
        // dropped by mapNotNull, so init gets only the strategies that were built.
        engine.init(factory.creatorMap.keys.mapNotNull { factory.createSceneStrategy(SceneKeys(it)) })
        // start follows init, so the engine starts with its strategies already in place.
        engine.start()
    }
}

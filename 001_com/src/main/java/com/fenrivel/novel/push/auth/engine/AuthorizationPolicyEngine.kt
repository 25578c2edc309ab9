/*
 * Routes push events to strategies indexed by scene, evaluates each one, runs it when evaluation
 * passes, and reports the trigger and the pass. init builds the index. start starts the user-data
 * service and registers every strategy, and stop undoes both, so strategies installed by init get
 * no callbacks until start runs. Queued events are drained one at a time on the main thread, while
 * blocking events are evaluated at once so the caller learns whether the event was intercepted.
 */
package com.fenrivel.novel.push.auth.engine

import com.fenrivel.novel.push.auth.reporter.IReporter
import com.fenrivel.novel.push.auth.userdata.IUserDataService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.network.response.Logger2
import popup.AfterCommentSource
import popup.CategoryDeepSource
import popup.ColdLaunchSource
import popup.PlayerSource
import popup.PlayerSource.PopupPriorityAction
import scene.SceneKeys
import strategy.PushEvent
import strategy.Strategy

/**
 * 授权策略引擎具体实现
 */
class AuthorizationPolicyEngine : IPushAuthPolicyEngine {
    companion object {
        private const val TAG = "AuthorizationPolicyEngine"
    }

    private var _isRunning = false

    override val isRunning: Boolean
        get() = _isRunning

    override val strategySize: Int
        get() = strategies.size

    /**
     * SupervisorJob keeps one failing coroutine from cancelling the scope and every later launch;
     * each launch here overrides IO with Main.
     */
    private val engineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * 对外提供用以上报的接口
     */
    private val reporter by lazy { IReporter.get() }

    /**
     * Replaced by init, never mutated; keyed by scene, so an event's scene selects at most one
     * strategy.
     */
    private var strategies = mapOf<SceneKeys, Strategy>()

    /**
     * 等待评估的事件
     */
    private var pendingEvents = mutableListOf<PushEvent>()

    /**
     * 是否正在评估事件
     */
    private var isEvaluating = false

    private fun stopStrategies() {
        strategies.forEach {
            it.value.unregister()
        }
    }

    /**
     * Each strategy gets callbacks bound to this engine, so its events arrive through onEvent
     * (queued) or onBlockEvent (answered at once).
     */
    private fun startStrategies() {
        strategies.values.forEach { strategy ->
            strategy.register(onEventCallback = { event ->
                onEvent(event)
            }, onBlockEventCallback = { event ->
                onBlockEvent(event)
            })
        }
    }

    override fun start() {
        _isRunning = true

        IUserDataService.get().start()
        startStrategies()
        Logger2.log(tag = TAG, message = "start, strategies.size=${strategies.size}")

    }

    override fun stop() {
        _isRunning = false

        IUserDataService.get().stop()
        stopStrategies()

        Logger2.log(tag = TAG, message = "stop, strategies.size=${strategies.size}")
    }

    private fun onEvent(event: PushEvent) {
        // Every launch uses the main dispatcher, so pendingEvents and isEvaluating are only
        // touched on one thread.
        engineScope.launch(Dispatchers.Main) {
            // 评估进行中时先暂存，由当前评估依次处理
            pendingEvents.add(event)
            // A drain already in progress will reach this event, so returning keeps a single loop
            // consuming the queue in arrival order.
            if (isEvaluating) {
                return@launch
            }
            isEvaluating = true
            try {
                while (pendingEvents.isNotEmpty()) {
                    val pending = pendingEvents.removeAt(0)
                    // Events whose scene has no strategy are dropped without any report.
                    val strategy = strategies[pending.scene] ?: continue
                    reporter.reportSceneTrigger(pending.scene, resolvePopupSource(pending))
                    if (strategy.evaluate(pending)) {
                        reporter.reportStrategyPass(pending.scene, resolvePopupSource(pending))
                        strategy.execute(pending)
                    }
                }
            } finally {
                // Reset in finally: if evaluate or execute throws and the flag stayed set, later
                // events would be queued and never drained.
                isEvaluating = false
            }
        }
    }

    /**
     * 将事件来源枚举转成上报用的字符串
     */
    private fun resolvePopupSource(event: PushEvent): String? {
        // Example: a PlayerSource with action LIKE yields "player_like"; a PlayerSource with no
        // action, or any other source type, yields null.
        return when (val source = event.source) {
            is ColdLaunchSource -> "cold_launch_home"
            is CategoryDeepSource -> "category_deep_view"
            is AfterCommentSource -> "after_comment"
            is PlayerSource -> {
                when (source.action) {
                    null -> null
                    PopupPriorityAction.COLLECT -> "player_collect"
                    PopupPriorityAction.LIKE -> "player_like"
                    PopupPriorityAction.COMPLETE_PLAY -> "player_complete_play"
                    PopupPriorityAction.DEEP_PLAY -> "player_deep_play"

                }
            }

            else -> null
        }
    }

    /**
     * Every strategy's handle is called even after one returns true; the result is true if any
     * handled it, and false for an empty index.
     */
    override fun handleEventChain(event: Any): Boolean {
        var isHandled = false
        strategies.forEach {
            if (it.value.handle(event)) {
                isHandled = true
            }
        }
        Logger2.log(
            tag = TAG,
            message = "handleEventChain, event=$event, isHandled=$isHandled"
        )
        return isHandled
    }

    private fun onBlockEvent(event: PushEvent): Boolean {
        // An unknown scene returns false with no report, letting the caller pass the event on.
        val strategy = strategies[event.scene] ?: return false

        reporter.reportSceneTrigger(event.scene, resolvePopupSource(event))
        Logger2.log(
            tag = TAG,
            message = "onBlockEvent, event=$event, handled by ${strategy.scene}"
        )

        if (strategy.evaluate(event)) {
            reporter.reportStrategyPass(event.scene, resolvePopupSource(event))
            // Only execution is deferred; evaluate ran synchronously, so the return value reflects
            // its decision.
            engineScope.launch(Dispatchers.Main) {
                strategy.execute(event)
            }
            // 通知事件已被拦截
            return true
        } else {
            // 传进来的策略不适合, 继续往后传
            Logger2.log(
                tag = TAG,
                message = "onBlockEvent, ${strategy.scene}, evaluate false"
            )
            return false
        }
    }

    override fun init(strategies: List<Strategy>) {
        // Old strategies are unregistered before the index is replaced, but the new ones are not
        // registered here; call start afterwards.
        if (this.strategies.isNotEmpty()) {
            stopStrategies()
        }

        // 按场景建立策略索引
        this.strategies = strategies.associateBy { it.scene }
        // associateBy keeps the last strategy for a repeated scene, so this logged list can be
        // longer than strategySize.
        Logger2.log(tag = TAG, message = "init strategies=${strategies.map { it.scene }}")
    }
}

package app.lifecycle

import android.app.Application
import host.LifecycleTarget

/**
 * SDK 生命周期处理器接口
 */
interface SdkLifecycleHandler {

    /**
     * 初始化 SDK
     * @param app Application 实例
     */
    fun init(app: Application)

    /**
     * Activity/Fragment 创建时调用
     * @param target 宿主组件
     */
    fun onCreated(target: LifecycleTarget)

    /**
     * Activity/Fragment 恢复时调用
     * @param target 宿主组件
     */
    fun onResumed(target: LifecycleTarget)

    /**
     * 可见性变化时调用
     * @param target 宿主组件
     * @param visible 是否可见
     */
    fun onVisibilityChanged(target: LifecycleTarget, visible: Boolean)
}

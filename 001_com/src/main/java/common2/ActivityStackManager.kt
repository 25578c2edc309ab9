package common2

import android.app.Activity
import com.fenrivel.baselib.base.AbsActivity

/**
 * 应用Activity栈管理工具类
 */
public interface ActivityStackManager {
    /**
     * 获取顶层AbsActivity
     * @return 顶层的AbsActivity实例，如果没有则返回null
     */
    public fun getTopAbsActivity(): AbsActivity?

    /**
     *  获取当前Activity
     *  @return 当前Activity实例，如果没有则返回null
     */
    public fun getCurrentActivity(): Activity?

    /**
     *  判断给定Activity是否为顶层Activity
     *  @param activity 要判断的Activity实例
     *  @return 如果是顶层Activity返回true，否则返回false
     */
    public fun isTopActivity(activity: Activity): Boolean

    /**
     *  获取指定索引的Activity
     *  @param index 索引位置
     *  @return 指定索引的Activity实例，如果没有则返回null
     */
    public fun getActivityAt(index: Int): Activity?

    /**
     *  判断给定Activity是否可见
     *  @param activity 要判断的Activity实例
     *  @return 如果可见返回true，否则返回false
     */
    public fun isActivityVisible(activity: Activity?): Boolean

    /**
     *  判断给定Activity是否存在于栈中
     *  @param activity 要判断的Activity实例
     *  @return 如果存在返回true，否则返回false
     */
    public fun containsActivity(activity: Activity): Boolean

    /**
     *  清除所有存储的Activity记录
     */
    public fun clearActivities()

    /**
     *  获取顶层Activity
     *  @return 顶层Activity实例，如果没有则返回null
     */
    public fun getTopActivity(): Activity?
}

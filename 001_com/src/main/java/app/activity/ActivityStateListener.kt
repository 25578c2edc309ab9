package app.activity

import android.app.Activity

/**
 * Activity状态监听接口
 */
interface ActivityStateListener{
    /**
     * Both callbacks must be implemented because the interface gives no default bodies.
     */
    fun onActivityResumed(activity: Activity)
    fun onActivityPaused(activity: Activity)
}

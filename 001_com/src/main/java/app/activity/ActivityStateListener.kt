package app.activity

import android.app.Activity

/**
 * Activity状态监听接口
 */
interface ActivityStateListener{
    fun onActivityResumed(activity: Activity) {}
    fun onActivityPaused(activity: Activity) {}

    /** The privacy operations that the billing pages hand on: open the policy or the terms in the activity. */
    fun openPrivacyPolicy(context: Activity)
    fun openTermsOfService(context: Activity)
}

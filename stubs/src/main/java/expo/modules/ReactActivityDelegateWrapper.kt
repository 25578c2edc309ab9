// Stand-in for Expo's ReactActivityDelegateWrapper: hands each call on to the wrapped delegate.
package expo.modules

import android.app.Activity
import android.os.Bundle
import com.facebook.react.ReactActivityDelegate

class ReactActivityDelegateWrapper(
    activity: Activity,
    @Suppress("UNUSED_PARAMETER") isNewArchitectureEnabled: Boolean,
    private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, delegate.mainComponentName) {
    /**
     * Only forwards; Expo's wrapper also notifies its modules' activity lifecycle listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)

    override fun onDestroy() = delegate.onDestroy()

    override fun onBackPressed(): Boolean = delegate.onBackPressed()
}

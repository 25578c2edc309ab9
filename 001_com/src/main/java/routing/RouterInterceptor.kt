package routing

import android.content.Context
import com.bytedance.router.RouteIntent
import com.bytedance.router.interceptor.IInterceptor

/**
 * The app's router interceptor, as the router setup adds it; it holds no route back.
 */
class RouterInterceptor : IInterceptor {
    override fun matchInterceptRules(routeIntent: RouteIntent): Boolean = false

    override fun onInterceptRoute(context: Context, routeIntent: RouteIntent): Boolean = false
}

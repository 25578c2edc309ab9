package interceptor

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor

/** One of the app's TTNet request interceptors, added in a fixed order; it passes the request on. */
class NetInterceptor3 : Interceptor {
    override fun intercept(chain: Interceptor.Chain): SsResponse<*> = chain.proceed(chain.request())
}

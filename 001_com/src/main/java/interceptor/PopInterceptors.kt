package interceptor

import com.fenrivel.novel.pop.PopTask
import popinterceptor.PopInterceptor

// The launch experiment's pop interceptors, types 1 to 4; no variant of this build holds a popup back.

class PopInterceptorOne : PopInterceptor {
    override fun intercept(popTask: PopTask): Boolean = false
}

class PopInterceptorTwo : PopInterceptor {
    override fun intercept(popTask: PopTask): Boolean = false
}

class PopInterceptorThree : PopInterceptor {
    override fun intercept(popTask: PopTask): Boolean = false
}

class PopInterceptorFour : PopInterceptor {
    override fun intercept(popTask: PopTask): Boolean = false
}

package popinterceptor

import com.fenrivel.novel.pop.PopTask

/** Keeps a pop task from showing; asked before each task shows. */
interface PopInterceptor {
    fun intercept(popTask: PopTask): Boolean
}

package com.fenrivel.novel.launch.api.libra

import com.bytedance.news.common.service.manager.IService
import libraexpose.LibraExposeListener

/**
 * The Libra experiment responses: listeners added after the server answered get its result at once.
 */
interface ILibraService : IService {
    fun hasDataCallbackFromServer(): Boolean
    fun addLibraExposeListener(libraExpose: LibraExposeListener)
    fun removeLibraExposeListener(libraExpose: LibraExposeListener)
}

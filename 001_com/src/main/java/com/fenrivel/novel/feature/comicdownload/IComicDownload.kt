/*
 * Declares a service that exposes only a startup Initializer.
 */
package com.fenrivel.novel.feature.comicdownload

import service.IBaseService
import startup.Initializer

interface IComicDownload : IBaseService {
    fun getInitializer(): Initializer
}

/*
 * Implements IComicDownload by handing out one DefaultInitializer, created with the instance,
 * whose initialize does nothing.
 */
package com.fenrivel.novel.feature.comicdownload.defaultimpl

import com.fenrivel.novel.feature.comicdownload.IComicDownload
import startup.Initializer

class ComicDownloadDImpl : IComicDownload {

    val placeholder = Placeholder()
    val initializer = DefaultInitializer()

    /**
     * Returns that same instance on every call.
     */
    override fun getInitializer(): Initializer {
        return initializer
    }

    class Placeholder

    class DefaultInitializer : Initializer {
        override fun initialize() {

        }
    }

}

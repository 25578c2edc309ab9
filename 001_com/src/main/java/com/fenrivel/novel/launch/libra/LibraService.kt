/*
 * Relays experiment-service callbacks to its registered listeners and remembers whether a server
 * response has arrived. onResponse stores the result, passes it to LaunchExperimentHelper and then
 * broadcasts it, while onExpose only broadcasts. A listener added after a response gets the stored
 * result at once.
 */
package com.fenrivel.novel.launch.libra

import libraexpose.LibraExposeListener
import com.fenrivel.novel.launch.LaunchExperimentHelper
import com.fenrivel.novel.launch.api.libra.ILibraService
import java.util.concurrent.CopyOnWriteArraySet

class LibraService : ILibraService, LibraExposeListener {
    private var responseSuccess = false
    /**
     * CopyOnWriteArraySet lets the loops in onExpose and onResponse iterate a snapshot, so
     * listeners added or removed during a dispatch cause no error; adding the same listener twice
     * keeps one entry.
     */
    private val notifyLibraExposeList = CopyOnWriteArraySet<LibraExposeListener>()

    @Volatile
    private var hasDataCallbackFromServer = false

    override fun hasDataCallbackFromServer(): Boolean {
        return hasDataCallbackFromServer
    }

    override fun addLibraExposeListener(libraExpose: LibraExposeListener) {
        this.notifyLibraExposeList.add(libraExpose)
        // Before any response, a new listener just waits for the broadcast; after one, it is
        // replayed the stored value immediately.
        if (this.hasDataCallbackFromServer) {
            libraExpose.onResponse(this.responseSuccess)
        }
    }

    override fun removeLibraExposeListener(libraExpose: LibraExposeListener) {
        if (notifyLibraExposeList.contains(libraExpose)) {
            notifyLibraExposeList.remove(libraExpose)
        }
    }

    override fun onExpose(exposureInfo: String) {
        for (listener in notifyLibraExposeList) {
            listener.onExpose(exposureInfo)
        }
    }

    override fun onResponse(responseSuccess: Boolean) {
        // The flag is set before the broadcast, so a listener registering during the loop also
        // receives the replay.
        this.hasDataCallbackFromServer = true
        this.responseSuccess = responseSuccess
        LaunchExperimentHelper.onLibraResponse(responseSuccess)
        for (listener in notifyLibraExposeList) {
            listener.onResponse(responseSuccess)
        }
    }
}

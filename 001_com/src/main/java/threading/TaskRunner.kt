package threading

import android.os.Handler
import android.os.Looper

/** Runs a named task on the main thread: at once when already there, else posted to it. */
object TaskRunner {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun runOnMainThread(task: () -> Unit, name: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task()
        } else {
            main.post(task)
        }
    }
}

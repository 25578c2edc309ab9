package app.network.response

import android.view.View

/**
 * Logs each list item view created, with a running count, to show how much a list inflates.
 */
object ViewHolderHelper {
    @Volatile
    private var createdCount = 0

    @JvmStatic
    fun onHolderCreated(itemView: View) {
        createdCount++
        Logger2.d("ViewHolderHelper", "holder created: %s, total = %d", itemView.javaClass.simpleName, createdCount)
    }
}

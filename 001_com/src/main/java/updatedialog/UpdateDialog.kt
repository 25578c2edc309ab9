package updatedialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrivel.novel.rpc.model.NotificationInfo
import com.fenrivel.novel.rpc.model.NotificationType

/**
 * The update popup: the server's text and an update button; a forced update cannot be dismissed.
 */
class UpdateDialog(context: Context, val config: NotificationInfo) : Dialog(context) {
    /** Told when the user taps update. */
    fun interface Listener {
        fun onUpdate()
    }

    private var listener: Listener? = null

    init {
        val forced = config.notificationType == NotificationType.ForcedUpdatePopup
        setCancelable(!forced)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = config.content })
            addView(Button(context).apply {
                text = context.getString(android.R.string.ok)
                setOnClickListener { listener?.onUpdate() }
            })
        })
    }

    fun setUpdateListener(listener: Listener) {
        this.listener = listener
    }
}

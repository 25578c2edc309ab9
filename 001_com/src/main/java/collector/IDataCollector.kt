package collector

import com.fenrivel.novel.push.auth.userdata.IDataStore
import com.fenrivel.novel.push.auth.userdata.UserActionData
import com.ss.android.messagebus.BusProvider

/** Collects one kind of user action for the push-permission strategies while the engine runs. */
interface IDataCollector {
    fun register()
    fun stop()
}

/** A collector that hears its actions on the message bus and keeps them in the user-action store. */
abstract class BusDataCollector : IDataCollector {
    override fun register() = BusProvider.register(this)

    override fun stop() = BusProvider.unregister(this)

    /** Keeps one action; with a [key], a later action of the same key takes the earlier one's place. */
    protected fun save(type: String, key: String? = null) {
        val data = UserActionData(type, key)
        if (key == null) IDataStore.getInstance().saveData(data) else IDataStore.getInstance().saveUniqueData(data)
    }
}

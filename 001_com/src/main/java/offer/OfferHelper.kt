/*
 * Collects gift offers in a shared JSON array and shows a stay dialog whose title and message come
 * from the VIP stay setting. Every use of the array is synchronized on the array itself, so
 * getOffersJson always serializes a consistent snapshot.
 */
package offer

import android.app.Activity
import android.app.AlertDialog
import com.fenrivel.novel.ssconfig.settings.VipStayV462Model
import org.json.JSONArray
import org.json.JSONObject

/** The user's VIP gift offers and the stay dialog that offers them. */
object OfferHelper {
    private val offers = JSONArray()

    fun getOffersJson(): String = synchronized(offers) { offers.toString() }

    /** Keeps the gift that the stay offer gives. */
    fun notifyGift(title: String, subtitle: String) = synchronized(offers) {
        // Offers only ever accumulate: the same title and subtitle added twice appear twice.
        offers.put(JSONObject().put("title", title).put("subtitle", subtitle))
    }

    fun showStayDialog(activity: Activity, userGiftsJson: String?, bubbleScene: Float?, bubbleSource: String?) =
        showStayDialogWithFlag(activity, false, userGiftsJson, bubbleScene, bubbleSource)

    fun showStayDialogWithFlag(activity: Activity, needShowUnlock: Boolean, userGiftsJson: String?, bubbleScene: Float?, bubbleSource: String?) {
        // No dialog is shown over a page that is already finishing.
        if (activity.isFinishing) return
        val model = VipStayV462Model.getModel()
        AlertDialog.Builder(activity).setTitle(model.title).setMessage(model.subtitle)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}

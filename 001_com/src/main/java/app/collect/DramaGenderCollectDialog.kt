/*
 * Shows a gender prompt that cannot be cancelled, so only its three buttons close it. Each button
 * goes through close, which tells the collect listener, then the click listener, then dismisses.
 * The click listener also stays registered as ClickActionManager's current one until this dialog
 * closes.
 */
package app.collect

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import click.ClickActionListener
import click.ClickActionManager
import com.fenrivel.novel.rpc.model.NovelGender
import e.books.reading.apps.R

/** Asks the user's gender: male, female, or skip; the choice goes to the collect listener and the click listener. */
class DramaGenderCollectDialog(
    context: Context,
    val preShow: Boolean = false,
    val novelGender: NovelGender = NovelGender.UNKNOWN,
    val isAutoShow: Boolean = false,
    val enterFrom: String? = null,
    val tabName: String? = null
) : Dialog(context) {

    /**
     * The activity form: isAfter false means preShow true, and tabId becomes tabName.
     */
    constructor(activity: Activity, isAfter: Boolean, enterFrom: String, tabId: String) :
        this(activity, preShow = !isAfter, isAutoShow = true, enterFrom = enterFrom, tabName = tabId)

    private var collectListener: IDramaGenderCollectDialogListener? = null
    private var actionListener: ClickActionListener? = null

    init {
        setCancelable(false)
    }

    fun setCollectListener(listener: IDramaGenderCollectDialogListener) {
        collectListener = listener
    }

    fun setOnActionListener(listener: ClickActionListener) {
        actionListener = listener
        ClickActionManager.instance.setCurrentListener(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gender_collect)
        requireViewById<View>(R.id.gender_collect_male).setOnClickListener { close(NovelGender.MALE, false) }
        requireViewById<View>(R.id.gender_collect_female).setOnClickListener { close(NovelGender.FEMALE, false) }
        // Skip keeps the gender given at construction, UNKNOWN by default; requireViewById throws
        // if the layout lacks any of these ids.
        requireViewById<View>(R.id.gender_collect_skip).setOnClickListener { close(novelGender, true) }
    }

    override fun show() {
        // The listener hears of the show before the window appears.
        collectListener?.onPreShow()
        super.show()
    }

    private fun close(gender: NovelGender, isSkip: Boolean) {
        collectListener?.onPreClosed(gender, isSkip)
        actionListener?.onClickAction(gender, isSkip)
        // Clears the manager only if no other listener has replaced this one meanwhile.
        if (ClickActionManager.instance.getCurrentListener() === actionListener) {
            ClickActionManager.instance.setCurrentListener(null)
        }
        dismiss()
    }

    fun showLoading() {
        // Before onCreate sets the layout, no view is found and nothing changes.
        findViewById<View>(R.id.gender_collect_loading)?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        findViewById<View>(R.id.gender_collect_loading)?.visibility = View.GONE
    }
}

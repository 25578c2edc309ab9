/*
 * Binds a TextView button to one series' reservation state, as kept by IReservationService. The
 * state stream is subscribed at construction, dropped when the button detaches and subscribed
 * again when it attaches. Each emission updates reserved and the button text on the main thread. A
 * click asks the service for the opposite of reserved; on the answer it shows the new state and
 * calls onReserveChange.
 */
package reservationimpl

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.feature.reservation.api.IReservationService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import reservationdata.ReservationState
import reservationmodel.ReservationBottomView

/**
 * The reserve button added to the container: it shows the series' reservation state and a click reserves or cancels
 * through the reservation service; each change is told to onReserveChange.
 */
class ReservationDetailView(
    container: ViewGroup,
    private val seriesId: String,
    seriesName: String,
    seriesCoverUrl: String,
    isCartoon: Boolean,
    private val onReserveChange: ((Boolean) -> Unit)?,
) : ReservationBottomView {
    private val service = ServiceManager.getService(IReservationService::class.java)
    private var reserved = false
    private var stateDisposable: Disposable? = null
    val button = TextView(container.context)

    init {
        button.contentDescription = seriesName
        container.addView(button)
        // Subscribed now so the text matches the state before the button is attached.
        stateDisposable = observeState()
        button.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The null check keeps a second subscription from opening while the one from init
                // is still live.
                if (stateDisposable == null) stateDisposable = observeState()
            }

            override fun onViewDetachedFromWindow(v: View) {
                stateDisposable?.dispose()
                stateDisposable = null
            }
        })
        button.setOnClickListener {
            // An error from the update is ignored, so reserved and the text stay as they were.
            service.updateReservation(seriesId, !reserved)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    show(state == ReservationState.Reserved)
                    onReserveChange?.invoke(reserved)
                }, {})
        }
    }

    private fun observeState(): Disposable =
        service.observeReservationState(seriesId, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show(it == ReservationState.Reserved) }

    private fun show(isReserved: Boolean) {
        reserved = isReserved
        button.setText(if (isReserved) R.string.reservation_reserved else R.string.reservation_reserve)
    }

    override fun isReserved(): Boolean = reserved
}

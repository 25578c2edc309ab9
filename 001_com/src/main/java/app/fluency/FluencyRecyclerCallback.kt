/*
 * Callback that receives a fluency monitor context, possibly null, with a RecyclerView.
 */
package app.fluency

import androidx.recyclerview.widget.RecyclerView
import com.belnevio.fluency.monitor.FluencyMonitorContext

interface FluencyRecyclerCallback {
    fun onFluencyMonitored(cx: FluencyMonitorContext?, recyclerView: RecyclerView)

}

package factory

import android.view.ViewGroup
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder

/**
 * Creates the holders of one model class for a RecyclerClient.
 */
interface ViewHolderFactory<T> {
    fun createViewHolder(viewGroup: ViewGroup): AbsRecyclerViewHolder<T>
}

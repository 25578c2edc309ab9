package factory

import android.view.View
import android.view.ViewGroup
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder

/**
 * Fallback for a view type whose factory can't be made: an empty, zero-height row.
 */
class DefaultViewHolderFactory : ViewHolderFactory<Any> {
    override fun createViewHolder(viewGroup: ViewGroup): AbsRecyclerViewHolder<Any> =
        object : AbsRecyclerViewHolder<Any>(View(viewGroup.context)) {}
}

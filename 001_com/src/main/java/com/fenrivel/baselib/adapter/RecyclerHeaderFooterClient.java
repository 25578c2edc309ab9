/*
 * Places header views before and footer views after the data items of RecyclerClient in one
 * position space: headers, then data, then footers. Header and footer positions get view types
 * made of a marker bit plus their index in the view list. Data positions are shifted by the header
 * count and handed to the parent's type and binding logic. Header and footer views are wrapped in
 * unmonitored holders that binding skips, and in a GridLayoutManager they span the full row.
 */
package com.fenrivel.baselib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.baselib.R;
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder;

import java.util.LinkedList;
import java.util.List;

import bind.SkipSameDataBindable;

/**
 * 支持Header和Footer的RecyclerView
 */
public class RecyclerHeaderFooterClient extends RecyclerClient {

    /**
     * Header types are MASK_HEADER | index and footer types are MASK_FOOTER | index; these bits
     * stay apart from data types as long as those stay below 0x20000000.
     */
    private static final int MASK_HEADER = 0x20000000;
    private static final int MASK_FOOTER = 0x40000000;
    public final List<View> footerViews = new LinkedList<>();
    public final List<View> headerViews = new LinkedList<>();


    public void addFooter(View footer) {
        if (footer == null) {
            return;
        }
        final List<View> views = footerViews;
        // The tag records the footer's index in the footer list at the time it is added.
        footer.setTag(R.id.tag_holder, views.size());
        views.add(footer);
        // The new footer sits after all headers and data: with 2 headers, 5 data items and this
        // footer third in the list, it is inserted at 2 + 5 + 3 - 1 = 9.
        notifyItemInserted(getHeaderCount() + getDataCount() + views.size() - 1);
    }

    /**
     * Calls the parent's count, which is the data list size, bypassing this class's getItemCount
     * that adds headers and footers.
     */
    public int getDataCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getDataCount() + footerViews.size();
    }

    public void appendData(final List<Object> items) {
        insertData(false, items);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * The start position and the earlier count are taken before updateData changes the list. If
     * the data was empty beforehand, a full refresh is sent instead of a range insert.
     */
    public void insertData(final boolean before, final List<Object> items) {
        int start = getHeaderCount();
        if (!before) {
            start += getDataCount();
        }
        final int countBefore = getDataCount();
        final boolean isEmpty = countBefore <= 0;
        if (before) {
            updateData(items, true, false, false);
        } else {
            updateData(items, false, true, false);
        }
        if (isEmpty) {
            notifyDataSetChanged();
            return;
        }
        // updateData drops items of unregistered classes, so the range is what it really added.
        notifyItemRangeInserted(start, getDataCount() - countBefore);
    }

    public void addHeader(final View header) {
        addHeaderAt(headerViews.size(), header);
    }

    public void removeFooter(final View footer) {
        final List<View> views = footerViews;
        final int index = (footer == null ? -1 : views.indexOf(footer));
        removeFooterAt(index);
    }

    /**
     * Takes a data index, not an adapter position, and calls the parent directly to bypass the
     * final override below.
     */
    public int getDataItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    // Header and footer types fill the whole row, and every data item takes one
                    // span.
                    final int type = getItemViewType(position);
                    int result = 1;
                    if (isHeaderViewType(RecyclerHeaderFooterClient.this, type)
                            || isFooterViewType(RecyclerHeaderFooterClient.this, type)) {
                        result = gridLayoutManager.getSpanCount();
                    }
                    return result;
                }
            });
        }
    }

    /**
     * A header's index equals its adapter position, since headers come first.
     */
    public void removeHeaderAt(final int index) {
        if (index < 0 || index >= headerViews.size()) {
            return;
        }
        final List<View> views = headerViews;
        views.remove(index);
        notifyItemRemoved(index);
    }

    public void removeDataItem(final int position) {
        if (position < 0 || position >= getDataCount()) {
            return;
        }
        getDataList().remove(position);
        // Data index 0 sits at adapter position getHeaderCount().
        notifyItemRemoved(getHeaderCount() + position);
    }

    /** The position counts data items only; the removal is notified after the headers. */
    @Override
    public void removeItem(final int position) {
        removeDataItem(position);
    }

    /**
     * With trigger true the parent calls removeItem, which here resolves to removeDataItem, so the
     * notified position is offset by the headers.
     */
    public void removeDataItemAt(final int position, boolean trigger) {
        super.removeItemAt(position, trigger);
    }

    /**
     * With 2 headers, 5 data items and 1 footer, position 1 gives MASK_HEADER | 1, position 4
     * gives the type of data index 2, and position 7 gives MASK_FOOTER | 0.
     */
    @Override
    public final int getItemViewType(int position) {
        //这里用一个bit标记是否是header
        if (position < getHeaderCount()) {
            return MASK_HEADER | position;
        }
        //这里用一个bit标记是否是footer
        if (position >= getHeaderCount() + getDataCount()) {
            return MASK_FOOTER | (position - getHeaderCount() - getDataCount());
        }
        return getDataItemViewType(position - getHeaderCount());
    }

    @Override
    public final AbsRecyclerViewHolder newViewHolder(final ViewGroup parent, final int viewType) {
        // setClient and applyFullSpan are applied to data holders from the parent too, not only to
        // header and footer holders.
        final AbsRecyclerViewHolder holder = createHeaderFooterHolder(parent, viewType);
        holder.setClient(this);
        holder.applyFullSpan();
        return holder;
    }

    public final boolean isHeaderType(final int viewType) {
        return (viewType & MASK_HEADER) == MASK_HEADER;
    }

    public final boolean isFooterType(final int viewType) {
        return (viewType & MASK_FOOTER) == MASK_FOOTER;
    }

    public final AbsRecyclerViewHolder createHeaderFooterHolder(final ViewGroup parent, final int viewType) {
        AbsRecyclerViewHolder holder = null;
        if (isHeaderType(viewType)) {
            // Clearing the marker bit recovers the list index, so a type built from index 3 opens
            // headerViews.get(3).
            final int index = viewType & ~MASK_HEADER;
            holder = new AbsRecyclerViewHolder(headerViews.get(index)) {
                @Override
                public boolean shouldMonitor() {
                    return false;
                }
            };
        } else if (isFooterType(viewType)) {
            final int index = viewType & ~MASK_FOOTER;
            holder = new AbsRecyclerViewHolder(footerViews.get(index)) {
                @Override
                public boolean shouldMonitor() {
                    return false;
                }
            };
        }

        // Types without either marker bit are data types and go to the parent's factory lookup.
        if (holder == null) {
            holder = super.newViewHolder(parent, viewType);
        }
        return holder;
    }

    public static boolean isFooterViewType(final RecyclerHeaderFooterClient recyclerHFClient, final int type) {
        return recyclerHFClient.isFooterType(type);
    }

    public static boolean isHeaderViewType(final RecyclerHeaderFooterClient recyclerHFClient, final int type) {
        return recyclerHFClient.isHeaderType(type);
    }

    public void addHeaderAt(final int index, final View header) {
        // The index may equal the header count, which appends the header after the existing ones.
        if (header == null || index < 0 || index > headerViews.size()) {
            return;
        }
        header.setTag(R.id.tag_holder, index);
        final List<View> views = headerViews;
        views.add(index, header);
        notifyItemInserted(index);
    }

    public void removeHeader(final View header) {
        final List<View> views = headerViews;
        final int index = header == null ? -1 : views.indexOf(header);
        removeHeaderAt(index);
    }

    @Override
    public final void onBindViewHolder(@NonNull AbsRecyclerViewHolder holder, int position) {
        // Header and footer holders wrap ready-made views and have no data to bind.
        final int type = holder.getItemViewType();
        if (isHeaderType(type) || isFooterType(type)) {
            return;
        }

        // From here on, position is a data index, and getItemAt returns null when it falls outside
        // the data list.
        position = position - getHeaderCount();

        final Object data = getItemAt(position);
        final SkipSameDataBindable skippable = data instanceof SkipSameDataBindable ? (SkipSameDataBindable) data : null;
        // holder.position holds the hash code of the data last bound to this holder, not a
        // position.
        final int hashCode = holder.position;
        // A sticky holder is bound again only when its data changed. If the item allows skipping
        // and its hash code equals the stored positive value, binding stops. A hash of 0 or below
        // never counts as a match, so such items are always bound again.
        if (data != null && skippable != null && holder.isSticky()) {
            final int currentHashCode = data.hashCode();
            if (hashCode > 0 && currentHashCode == hashCode && skippable.allowSkipSameDataBind()) {
                return;
            }
            holder.position = currentHashCode;
        }
        holder.setData(data);

        bindMonitoredHolder(holder, data, position);
    }

    public void removeFooterAt(final int index) {
        // A view that removeFooter could not find arrives as -1 and is ignored here.
        if (index < 0) {
            return;
        }
        final List<View> views = footerViews;
        views.remove(index);
        // Footer index 0 sits right after the last data item.
        notifyItemRemoved(getHeaderCount() + getDataCount() + index);
    }
}

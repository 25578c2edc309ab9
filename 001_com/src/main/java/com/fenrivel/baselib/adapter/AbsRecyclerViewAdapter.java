/*
 * Keeps items in a public list and feeds RecyclerView from it: the item count is the list size,
 * view types come from the overridable getItemType, and binding passes the item at a position to
 * the holder's setData and then its bindData. A bind position outside the list is reported through
 * ErrorReporter instead of being thrown.
 */
package com.fenrivel.baselib.adapter;

import app.ensure.ErrorReporter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecyclerViewAdapter<T> extends RecyclerView.Adapter<AbsRecyclerViewHolder<T>> {
    public final List<T> dataList = new ArrayList<>();

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onViewRecycled(@NonNull AbsRecyclerViewHolder<T> holder) {
        super.onViewRecycled(holder);
        holder.onItemShown();
    }

    /**
     * Final, so subclasses choose view types by overriding getItemType, which returns 0 for every
     * position unless overridden.
     */
    @Override
    public final int getItemViewType(int position) {
        return getItemType(position);
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public int getItemType(int position) {
        return 0;
    }

    /**
     * Returns null rather than throwing for an index outside the list, such as -1 or the list
     * size.
     */
    public T getItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    public void submitList(List<T> items) {
        replaceAll(items);
    }

    /**
     * A null or empty list just clears the data, and the whole set is redrawn either way.
     */
    public void replaceAll(List<T> items) {
        dataList.clear();
        if (items != null && !items.isEmpty()) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(@NonNull AbsRecyclerViewHolder<T> holder, final int position) {
        int size = dataList.size();
        if (position >= 0 && position < size) {
            T data = dataList.get(position);
            holder.setData(data);
            holder.bindData(data, position);
        } else {
            ErrorReporter.INSTANCE.reportThrowable(new IllegalArgumentException("position = " + position + ", size = " + size + ", holder = " + holder + ",adapter = " + this));
        }
    }
}

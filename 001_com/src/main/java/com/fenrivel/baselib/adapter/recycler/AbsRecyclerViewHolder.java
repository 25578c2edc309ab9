/*
 * Base view holder that keeps its bound item, an adapter position and a RecyclerClient, and passes
 * each new item view to ViewHolderHelper when it is built. applyFullSpan adjusts
 * StaggeredGridLayoutManager span parameters on the item view based on isFullSpan, and does this
 * at most once per holder.
 */
package com.fenrivel.baselib.adapter.recycler;

import app.network.response.ViewHolderHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belnevio.fluency.monitor.recyclerview.AbsMonitorRecyclerViewHolder;
import com.fenrivel.baselib.adapter.RecyclerClient;

public abstract class AbsRecyclerViewHolder<T> extends AbsMonitorRecyclerViewHolder<T> {
    public int position = RecyclerView.NO_POSITION;
    public RecyclerClient client;
    /**
     * Set to true before the client check, so a call made while the client is null or diff is off
     * still uses up the single attempt.
     */
    public boolean layoutApplied = false;
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public AbsRecyclerViewHolder(View itemView) {
        super(itemView);
        ViewHolderHelper.onHolderCreated(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public boolean isSticky() {
        return false;
    }

    public void onItemShown() {}

    /**
     * Defaults to true, so holders span the full width unless a subclass overrides this.
     */
    public boolean isFullSpan() {
        return true;
    }

    public final void applyFullSpan() {
        if (layoutApplied) {
            return;
        }
        layoutApplied = true;

        if (client == null || !client.isDiffEnabled()) return;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // With no params yet, staggered-grid params (match width, wrap height) are created only
        // for full-span holders; a holder that is not full span keeps null params.
        if (lp == null) {
            if (isFullSpan()) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                itemView.setLayoutParams(params);
            }
        } else {
            // Params of any other LayoutParams type are left unchanged.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
                boolean isFullSpan = isFullSpan();
                params.setFullSpan(isFullSpan);
            }
        }
    }

    @Override
    public void bindData(T data, int position) {
    }

    /**
     * The client must be set before applyFullSpan runs, or the span work is skipped for good.
     */
    public final void setClient(RecyclerClient client) {
        this.client = client;
    }
}

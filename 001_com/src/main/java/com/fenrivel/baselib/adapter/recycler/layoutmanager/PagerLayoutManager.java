/*
 * Linear layout manager that scrolls page by page: a ScrollPageHelper is attached as the
 * RecyclerView's fling listener, and page events go to a PageScrollListener. Each non-empty,
 * nonzero scroll stores its delta. When a drag starts, the page in view is reported and dragging
 * is marked. When scrolling goes idle, the settled page is reported along with the last delta if a
 * drag happened. When a child view detaches, the sign of that delta says which way the list moved.
 * Setting extraLayoutPages lays out whole extra pages on both sides.
 */
package com.fenrivel.baselib.adapter.recycler.layoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevio.fluency.monitor.recyclerview.layoutmanager.MonitorLinearLayoutManager;

import pager.PageScrollListener;

/**
 * 支持分页滚动的LayoutManager
 */
public class PagerLayoutManager extends MonitorLinearLayoutManager {

    public final int orientation;
    public RecyclerView recyclerView;

    public boolean scrollEnabled = true;
    public PageScrollListener pageListener;
    /**
     * Last nonzero dx or dy handed to a scroll method. Its sign drives onPageDetached.
     */
    public int scrollDelta; //滚动距离
    public ScrollPageHelper pageHelper;
    public boolean dragging = false;


    public PagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    /**
     * 是否可以滚动
     */
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    /**
     * Uses height minus vertical padding for any orientation. It needs recyclerView, which is set
     * in onAttachedToWindow. Height 1920 with 40 top and 40 bottom padding gives 1840.
     */
    public final int getPageSize() {
        return recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
    }


    /**
     * 提前预加载的页面
     */
    public int extraLayoutPages = 0;

    public void initSnapHelper() {
        switch (orientation) {
            case RecyclerView.HORIZONTAL:
                pageHelper = new ScrollPageHelper(Gravity.START, false);
                break;
            case RecyclerView.VERTICAL:
                pageHelper = new ScrollPageHelper(Gravity.TOP, true);
                break;
            default:
                pageHelper = new ScrollPageHelper(Gravity.TOP, false);
        }
    }

    /**
     * 设置提前预加载的页面数
     */
    public void setExtraLayoutPages(int extraPages) {
        this.extraLayoutPages = extraPages;
    }

    public void setScrollEnabled(boolean enable) {
        scrollEnabled = enable;
    }

    public void setPageListener(PageScrollListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Relies on pageHelper, which the constructor always creates.
     */
    public void setSnapEnabled(boolean isEnable) {
        pageHelper.setSnapEnabled(isEnable);
    }

    public PagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // The orientation must be stored before initSnapHelper, because that method switches on
        // it.
        this.orientation = orientation;
        initSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        if (view == null) throw new IllegalArgumentException("The attach RecycleView must not null!!");
        super.onAttachedToWindow(view);
        this.recyclerView = view;
        if (pageHelper == null)
            initSnapHelper();
        try {
            // The helper is attached only if no fling listener is set yet, so an existing one is
            // kept. An IllegalStateException from attaching is printed and attach goes on.
            if (recyclerView.getOnFlingListener() == null) {
                pageHelper.attachToRecyclerView(recyclerView);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Added on every attach and removed in onDetachedFromWindow.
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Falls back to position 0 when no snap view is found.
                int position = 0;
                View findSnapView = pageHelper.findSnapView(this);
                if (findSnapView != null) {
                    position = getPosition(findSnapView);
                }
                int count = getItemCount();
                // With zero items the last index is -1, so a fallback position of 0 is never
                // counted as the bottom.
                boolean isBottom = position == count - 1;
                if (pageListener != null) {
                    // The delta is reported only for drag-driven scrolls. The dragging flag is
                    // cleared only when a listener exists.
                    pageListener.onPageSettled(position, isBottom, dragging ? scrollDelta : 0);
                    dragging = false;
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                View view = pageHelper.findSnapView(this);
                if (view != null) {
                    int pos = getPosition(view);
                    if (pageListener != null) {
                        pageListener.onDragStart(pos);
                    }
                    dragging = true;
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                View findSnapView1 = pageHelper.findSnapView(this);
                if (findSnapView1 != null) {
                    getPosition(findSnapView1);
                }
                break;
        }
    }

    public final RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // Fires when this attach leaves exactly one child, which is the first page shown.
            if (pageListener != null && getChildCount() == 1){
                pageListener.onFirstPageAttached();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            // A zero or positive last delta reports true, and a negative one reports false.
            if (scrollDelta >= 0) {
                if (pageListener != null) {
                    pageListener.onPageDetached(true, getPosition(view));
                }

            } else {
                if (pageListener != null) {
                    pageListener.onPageDetached(false, getPosition(view));
                }

            }
        }
    };

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Empty layouts and zero deltas return early without touching scrollDelta, so it keeps the
        // last real movement.
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    /**
     * 设置额外的布局页面数
     */
    @Override
    public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        // With 2 extra pages and a page size of 1840, each side gets 3680 pixels of extra layout
        // space.
        if (extraLayoutPages > 0) {
            int pageSize = getPageSize();
            int extraSpace = extraLayoutPages *pageSize;
            extraLayoutSpace[0] = extraSpace;
            extraLayoutSpace[1] = extraSpace;
        } else {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        }
    }

}

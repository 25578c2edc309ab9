/*
 * findSnapView picks the view to rest on, and calculateDistanceToFinalSnap measures how far to
 * scroll it. Both use the same OrientationHelper and the same last-item check, so a fully visible
 * last item is chosen and gets a zero distance. snapEnabled is shared by these and
 * findTargetSnapPosition; when it is off, the distance is zero and fling targeting is skipped.
 */
package com.fenrivel.baselib.adapter.recycler.layoutmanager;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps one page per fling, aligning the page's start edge (START or TOP gravity) with the list's
 * padded start. Unless snapLastItem is set, a fully visible last item is the snap view and is left where it is. With
 * snapping disabled, flings and settles run freely, but the page at the start is still found.
 */
public class ScrollPageHelper extends PagerSnapHelper {
    private final int gravity;
    private final boolean snapLastItem;
    private boolean snapEnabled = true;

    public ScrollPageHelper(int gravity, boolean snapLastItem) {
        this.gravity = gravity;
        this.snapLastItem = snapLastItem;
    }

    public void setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // The horizontal helper is used only for START gravity on a list that scrolls
        // horizontally; every other case measures along the vertical axis.
        return gravity == Gravity.START && layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (!snapEnabled) {
            return out;
        }
        OrientationHelper helper = helper(layoutManager);
        if (!snapLastItem && isLastFullyVisible(layoutManager, helper, targetView)) {
            return out;
        }
        // Positive when the view starts past the padded start: a start of 120 with 16 padding
        // gives 104, so the list scrolls forward by 104.
        int distance = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int count = layoutManager.getChildCount();
        if (count == 0) {
            return null;
        }
        OrientationHelper helper = helper(layoutManager);
        View last = layoutManager.getChildAt(count - 1);
        if (!snapLastItem && isLastFullyVisible(layoutManager, helper, last)) {
            return last;
        }
        // Picks the child whose start is nearest the padded start; strict less-than keeps the
        // earlier child on a tie. Starts of -50 and 200 with no padding give 50 and 200, so the
        // first child wins.
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private static boolean isLastFullyVisible(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, View view) {
        // The view must hold the adapter's final position and end at or before the padded end.
        return view != null && layoutManager.getPosition(view) == layoutManager.getItemCount() - 1
                && helper.getDecoratedEnd(view) <= helper.getEndAfterPadding();
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // NO_POSITION makes the fling run unsnapped instead of targeting a page.
        return snapEnabled ? super.findTargetSnapPosition(layoutManager, velocityX, velocityY) : RecyclerView.NO_POSITION;
    }
}

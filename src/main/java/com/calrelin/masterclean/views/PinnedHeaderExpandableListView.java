/*
 * Draws a group header over the rows and recomputes which group it shows, and how far it is
 * pushed, on every layout and scroll. refreshHeader sets mGroup and mOffset, and dispatchDraw and
 * dispatchTouchEvent then read them; mGroup of -1 means nothing is drawn and touches pass straight
 * through. The header view is never added as a child, so it is measured, laid out, drawn and
 * tapped by hand.
 */
package com.calrelin.masterclean.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps a header for the first visible group pinned at its top. The
 * listener supplies the header view once and rebinds it whenever the first visible group may have
 * changed; the next group's row pushes it up as it arrives. A tap on the header goes to the
 * clickable header view under the finger.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Supplies and binds the pinned header.
     */
    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener mHeaderUpdateListener;
    private View mHeaderView;
    private int mGroup = -1;
    /**
     * How far the next group's row has pushed the header up (0 or negative).
     */
    private int mOffset;
    private boolean mHeaderTouched;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list registers itself as its own scroll listener, so any scroll listener set later
        // replaces the header refresh.
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        refreshHeader();
        invalidate();
    }

    /**
     * Finds the first visible group, rebinds, measures and lays out the header and works out the
     * push-up offset. Without a group (an empty list) no header is shown.
     */
    private void refreshHeader() {
        mGroup = -1;
        // Before the first layout there is no width to measure with and no row to read.
        if (mHeaderView == null || getWidth() == 0 || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // The first visible row may be a group or a child; either way its packed position names
        // its group. A position tied to no group gives a negative value and no header.
        int group = getPackedPositionGroup(getExpandableListPosition(first));
        if (group < 0) {
            return;
        }
        mGroup = group;
        mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mHeaderView.getMeasuredHeight();
        mHeaderView.layout(0, 0, getWidth(), height);
        mOffset = 0;
        // A group row right after the first is about to replace the header. With a header height
        // of 60 and that row's top at 40, the offset is -20, sliding the header up by 20; a top at
        // 60 or below keeps it at 0.
        long next = getExpandableListPosition(first + 1);
        if (getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP && getChildCount() > 1) {
            mOffset = Math.min(0, getChildAt(1).getTop() - height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rows can move on layout without a scroll, so the header is recomputed here too.
        refreshHeader();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshHeader();
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so it covers them, shifted up by the push-up offset.
        if (mGroup >= 0) {
            canvas.save();
            canvas.translate(0, mOffset);
            mHeaderView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Shifting y by mOffset puts it into the header's own coordinates, so a header that is
        // pushed up still matches what is drawn.
        int x = (int) ev.getX(), y = (int) ev.getY() - mOffset;
        boolean onHeader = mGroup >= 0 && y >= 0 && y < mHeaderView.getHeight();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The choice is made on DOWN and kept for the whole gesture, so a swipe that starts on
            // the header never scrolls the list.
            mHeaderTouched = onHeader;
        }
        if (!mHeaderTouched) {
            return super.dispatchTouchEvent(ev);
        }
        // A click needs the finger to lift while still over the header.
        if (action == MotionEvent.ACTION_UP && onHeader) {
            View target = findClickable(mHeaderView, x, y);
            if (target != null) {
                target.performClick();
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mHeaderTouched = false;
        }
        return true;
    }

    /**
     * The deepest visible, clickable view at (x, y), in the coordinates of view's parent.
     */
    private static View findClickable(View view, int x, int y) {
        if (view.getVisibility() != VISIBLE || x < view.getLeft() || x >= view.getRight()
                || y < view.getTop() || y >= view.getBottom()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClickable(group.getChildAt(i), x - view.getLeft(), y - view.getTop());
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }
}

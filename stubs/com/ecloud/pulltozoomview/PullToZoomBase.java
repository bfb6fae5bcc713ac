// Stand-in for the pull-to-zoom library's base view (the served one keeps its fields private).
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-zoom library's base view, whose served version keeps its views private
 * and has no scroll listener. It holds the zoom (header) and content views taken from the layout
 * and turns a downward drag, started while the scrolling view is at its top, into a header
 * stretch that springs back on release.
 */
public abstract class PullToZoomBase extends LinearLayout {

    /**
     * Told of every scroll change and every change of the header's height.
     */
    public interface OnScrollListener {
        void onScrolling();
    }

    /**
     * A drag of d pixels stretches the header by d / FRICTION.
     */
    private static final float FRICTION = 2.0f;

    public View mZoomView;
    public View mContentView;
    protected OnScrollListener mOnScrollListener;
    protected boolean mParallax = true;
    private boolean mZoomEnabled = true;
    private boolean mDragging;
    private float mInitialY, mInitialX;
    private final int mTouchSlop;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the orientation and touch slop are set, and attrs is passed on unread. In the
        // library, the zoom, header and content views named in the layout attributes are inflated.
        // Here mZoomView stays null until assigned, so isHideHeader is true and no drag is
        // intercepted until then.
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getZoomView() {
        return mZoomView;
    }

    /**
     * With parallax the header moves up at half the scroll speed.
     */
    public void setParallax(boolean parallax) {
        mParallax = parallax;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        mZoomEnabled = zoomEnabled;
    }

    public boolean isPullToZoomEnabled() {
        return mZoomEnabled;
    }

    /**
     * The header counts as hidden when there is none or it is not visible.
     */
    public boolean isHideHeader() {
        return mZoomView == null || mZoomView.getVisibility() != VISIBLE;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * True when the scrolling view is at its top, so a downward drag may stretch the header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Stretches the header by the given number of pixels (0 gives its normal height).
     */
    protected abstract void pullHeaderToZoom(int pull);

    /**
     * Animates the header back to its normal height.
     */
    protected abstract void smoothScrollToTop();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mZoomEnabled || isHideHeader()) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialX = ev.getX();
            mInitialY = ev.getY();
            mDragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mDragging && isReadyForPullStart()) {
            float dy = ev.getY() - mInitialY;
            mDragging = dy > mTouchSlop && dy > Math.abs(ev.getX() - mInitialX);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scrolling child takes every DOWN, so only an intercepted drag arrives here.
        if (!mDragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pullHeaderToZoom(Math.round(Math.max(ev.getY() - mInitialY, 0) / FRICTION));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                smoothScrollToTop();
                break;
        }
        return true;
    }
}

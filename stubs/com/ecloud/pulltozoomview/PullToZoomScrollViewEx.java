// Stand-in for the pull-to-zoom library's scroll view (the served one keeps its fields private).
package com.ecloud.pulltozoomview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the pull-to-zoom library's scroll view, whose served version keeps these fields
 * private and has no scroll listener. In the layout it holds two children: first the zoom
 * (header) view, then the content view. Once inflated it moves them into
 * mRootView (ScrollView) &gt; LinearLayout &gt; [mHeaderContainer (FrameLayout) &gt; zoom view,
 * content view].
 */
public class PullToZoomScrollViewEx extends PullToZoomBase {

    public ScrollView mRootView;
    public FrameLayout mHeaderContainer;
    /**
     * The header's normal (unstretched) height, taken from its last layout outside a pull.
     */
    public int mHeaderHeight;
    /**
     * True from the start of a pull until the header is back at its normal height.
     */
    private boolean mZooming;
    private ValueAnimator mSpringBack;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mParallax && mZoomView != null) {
                    mZoomView.setTranslationY(t / 2f);
                }
                notifyScrolling();
            }
        };
        mHeaderContainer = new FrameLayout(context);
        mHeaderContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!mZooming) {
                    mHeaderHeight = bottom - top;
                }
                notifyScrolling();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mZoomView = getChildAt(0);
        mContentView = getChildAt(1);
        removeAllViews();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView);
        }
        column.addView(mHeaderContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (mContentView != null) {
            column.addView(mContentView);
        }
        mRootView.addView(column, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The listener hears nothing until the header has a normal height to compare against.
     */
    private void notifyScrolling() {
        if (mOnScrollListener != null && mHeaderHeight > 0) {
            mOnScrollListener.onScrolling();
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRootView.getScrollY() == 0;
    }

    @Override
    protected void pullHeaderToZoom(int pull) {
        if (mSpringBack != null) {
            mSpringBack.cancel();
        }
        if (!mZooming) {
            // From now on the zoom view fills the header, so it stretches with it.
            mZooming = true;
            ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            mZoomView.setLayoutParams(lp);
        }
        setHeaderHeight(mHeaderHeight + pull);
    }

    @Override
    protected void smoothScrollToTop() {
        mSpringBack = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        mSpringBack.setDuration(200);
        mSpringBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mSpringBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mZooming = false;
            }
        });
        mSpringBack.start();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }
}

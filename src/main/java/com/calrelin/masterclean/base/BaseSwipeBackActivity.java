/*
 * Creates a SwipeBackLayout in onCreate, then, after the subclass has set its content, moves that
 * content into the layout in onPostCreate. Subclasses therefore only call setContentView in
 * onCreate as usual.
 */
package com.calrelin.masterclean.base;

import android.os.Bundle;

import com.calrelin.masterclean.swipeback.SwipeBackLayout;

/**
 * A screen that the user closes by dragging it from the left edge.
 */
public class BaseSwipeBackActivity extends BaseActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    /**
     * The content view exists by now, so the layout can wrap it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    /**
     * Lets subclasses reach the layout, for example to set its finish listener.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}

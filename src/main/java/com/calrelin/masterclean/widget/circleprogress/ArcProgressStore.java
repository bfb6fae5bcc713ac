/*
 * Only forwards its constructor, so it draws and behaves exactly as ArcProgress does.
 */
package com.calrelin.masterclean.widget.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The arc gauge of the storage side of the home screen; it draws as ArcProgress does.
 */
public class ArcProgressStore extends ArcProgress {

    public ArcProgressStore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

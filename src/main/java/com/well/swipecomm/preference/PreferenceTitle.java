/*
 * Inflates an icon, title and arrow into itself and offers setters for them; it stores no setting.
 * The arrow starts as the layout defines it, and showArrow only ever makes it visible.
 */
package com.well.swipecomm.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.well.swipecomm.R;

/** A settings row: an icon, a title and an arrow that is hidden until showArrow. */
public class PreferenceTitle extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final ImageView mArrow;

    public PreferenceTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.swipe_preference_title, this, true);
        mIcon = (ImageView) findViewById(R.id.swipe_pref_icon);
        mTitle = (TextView) findViewById(R.id.swipe_pref_title);
        mArrow = (ImageView) findViewById(R.id.swipe_pref_arrow);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showArrow() {
        mArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the title colour and the icon together; iconRes must be a drawable resource id.
     */
    public void setResource(int titleColor, int iconRes) {
        mTitle.setTextColor(titleColor);
        mIcon.setImageResource(iconRes);
    }
}

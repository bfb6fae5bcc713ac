/*
 * Shows a title over a summary picked from mSummaryArray by the int stored in SettingHelper under
 * mKey. Callers set the key and the array first, then call refreshSummary. They call it again
 * after setValues, since storing does not update the text.
 */
package com.well.swipecomm.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.well.swipecomm.R;
import com.well.swipecomm.utils.SettingHelper;

/**
 * A settings row: a title and, under it, the entry of the summary array chosen by the int stored
 * under its key.
 */
public class PreferenceTitleSummary extends LinearLayout {
    private final TextView mTitle;
    private final TextView mSummary;
    private String mKey;
    /**
     * Starts empty, so refreshing before setSummaryArray shows an empty summary instead of
     * failing.
     */
    private String[] mSummaryArray = new String[0];
    /**
     * Fallback whenever nothing is stored; 0 until refreshSummary(int) sets it.
     */
    private int mDefValue;

    public PreferenceTitleSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.swipe_preference_title_summary, this, true);
        mTitle = (TextView) findViewById(R.id.swipe_pref_title);
        mSummary = (TextView) findViewById(R.id.swipe_pref_summary);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTextColor(int titleColor, int summaryColor) {
        mTitle.setTextColor(titleColor);
        mSummary.setTextColor(summaryColor);
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setSummaryArray(String[] summaryArray) {
        mSummaryArray = summaryArray;
    }

    public String[] getSummaryArray() {
        return mSummaryArray;
    }

    public int getIntValue() {
        return SettingHelper.getInstance(getContext()).getInt(mKey, mDefValue);
    }

    public void setValues(int value) {
        SettingHelper.getInstance(getContext()).putInt(mKey, value);
    }

    /** defValue is the entry shown while nothing is stored; later refreshes keep using it. */
    public void refreshSummary(int defValue) {
        mDefValue = defValue;
        refreshSummary();
    }

    public void refreshSummary() {
        int value = getIntValue();
        // Out-of-range values give an empty text: with three entries, a stored 3 or -1 shows
        // nothing, and 2 shows the last entry.
        mSummary.setText(value >= 0 && value < mSummaryArray.length ? mSummaryArray[value] : "");
    }
}

/*
 * Inflates a title-and-switch row into itself and reads or writes one boolean under mKey through
 * the SettingHelper instance. setKey must come before getBooleanValue or setValues. The switch
 * handed out by getSwitchBtn is not tied to the stored value here, so callers keep the two in
 * step.
 */
package com.well.swipecomm.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.well.swipecomm.R;
import com.well.swipecomm.utils.SettingHelper;

/** A settings row: a title and a switch whose state is stored in SettingHelper under its key. */
public class PreferenceCategory extends LinearLayout {
    private final TextView mTitle;
    private final Switch mSwitch;
    private String mKey;

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated views under this row, so the findViewById calls that
        // follow find them.
        LayoutInflater.from(context).inflate(R.layout.swipe_preference_category, this, true);
        mTitle = (TextView) findViewById(R.id.swipe_pref_title);
        mSwitch = (Switch) findViewById(R.id.swipe_pref_switch);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setKey(String key) {
        mKey = key;
    }

    public Switch getSwitchBtn() {
        return mSwitch;
    }

    public boolean getBooleanValue(boolean defValue) {
        return SettingHelper.getInstance(getContext()).getBoolean(mKey, defValue);
    }

    public void setValues(boolean value) {
        SettingHelper.getInstance(getContext()).putBoolean(mKey, value);
    }
}

/*
 * Binds a list of AppInfo entries to software_list_item rows, each showing the app's icon, label,
 * formatted package size and checked state. The adapter holds the list by reference, so a tap
 * stores the checked flag on the AppInfo itself and whoever owns the list sees it without copying
 * anything back. One OnSelectChangeListener, set after construction, hears each flip with the
 * entry and its new state. With no listener set, taps still flip the entry.
 */
package com.calrelin.masterclean.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.model.AppInfo;
import com.calrelin.masterclean.utils.StorageUtil;
import com.well.swipecomm.utils.SettingHelper;

import java.util.List;

/**
 * Rows of the software manager: icon, name, size and a checkbox. Tapping a row flips its
 * checked state and reports it to the listener.
 */
public class SoftwareAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AppInfo> mAppInfos;
    /**
     * Read once from SettingHelper when the adapter is built, with light as the default, so every
     * row keeps the same text color until a new adapter is made.
     */
    private final boolean isLightTheme;
    private OnSelectChangeListener mOnSelectChangeListener;

    public interface OnSelectChangeListener {
        void onSelectChange(AppInfo appInfo, boolean isChecked);
    }

    public SoftwareAdapter(Context context, List<AppInfo> appInfos) {
        mContext = context;
        mAppInfos = appInfos;
        isLightTheme = SettingHelper.getInstance(context).getBoolean("isLightTheme", true);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        mOnSelectChangeListener = listener;
    }

    @Override
    public int getCount() {
        return mAppInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order, not the app.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every value below is bound again and nothing from
        // the previous app survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.software_list_item, parent, false);
        }
        final AppInfo item = mAppInfos.get(position);
        ImageView appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
        TextView appName = (TextView) convertView.findViewById(R.id.app_name);
        TextView appSize = (TextView) convertView.findViewById(R.id.app_size);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        appIcon.setImageDrawable(item.getAppIcon());
        appName.setText(item.getAppName());
        appSize.setText(StorageUtil.formatFileSize(item.getPkgSize()));
        checkBox.setChecked(item.getIsChecked());
        // Both texts share one color: #404040 in the light theme, white in the dark one.
        int textColor = isLightTheme ? Color.parseColor("#404040") : Color.parseColor("#ffffff");
        appName.setTextColor(textColor);
        appSize.setTextColor(textColor);
        // The whole row takes the tap. The handler is replaced on every bind so that it always
        // captures the entry now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is flipped first and the checkbox is then set from it, so view and
                // model agree without a full notifyDataSetChanged. For example, an unchecked entry
                // becomes true and the listener receives true.
                item.setIsChecked(!item.getIsChecked());
                checkBox.setChecked(item.getIsChecked());
                if (mOnSelectChangeListener != null) {
                    mOnSelectChangeListener.onSelectChange(item, item.getIsChecked());
                }
            }
        });
        return convertView;
    }
}

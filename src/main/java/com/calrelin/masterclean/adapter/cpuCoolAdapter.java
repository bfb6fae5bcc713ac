/*
 * Read-only adapter for the CPU cooling list. Each listview_cpu_cool row shows a process's icon,
 * application label and memory, with text colored by the theme saved at construction. There is no
 * checkbox and no click handling, so rows only display the AppProcessInfo list, which is held by
 * reference.
 */
package com.calrelin.masterclean.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.bean.AppProcessInfo;
import com.calrelin.masterclean.utils.StorageUtil;
import com.well.swipecomm.utils.SettingHelper;

import java.util.List;

// CPU降温列表adapter: icon, name and memory of each process that keeps the CPU warm
public class cpuCoolAdapter extends BaseAdapter {
	List<AppProcessInfo> mAppProcessInfos;
	Context context;
	boolean isLightTheme;

	public cpuCoolAdapter(Context context, List<AppProcessInfo> appProcessInfos) {
		this.context = context;
		this.mAppProcessInfos = appProcessInfos;
		// Read once, with light as the default, so a theme change needs a new adapter.
		isLightTheme = SettingHelper.getInstance(context).getBoolean("isLightTheme", true);
	}

	@Override
	public int getCount() {
		return mAppProcessInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppProcessInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_cpu_cool, parent, false);
		}
		AppProcessInfo appInfo = mAppProcessInfos.get(position);
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
		TextView appName = (TextView) convertView.findViewById(R.id.app_name);
		TextView size = (TextView) convertView.findViewById(R.id.app_size);
		appIcon.setImageDrawable(appInfo.icon);
		appName.setText(appInfo.name);
		// The memory value is in bytes and is formatted by StorageUtil.convertStorage.
		size.setText(StorageUtil.convertStorage(appInfo.memory));
		// #404040 in the light theme and white in the dark one, applied to both texts on every
		// bind because rows are recycled.
		int textColor = Color.parseColor(isLightTheme ? "#404040" : "#ffffff");
		appName.setTextColor(textColor);
		size.setTextColor(textColor);
		return convertView;
	}
}

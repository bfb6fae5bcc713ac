/*
 * Binds running-process entries to listview_memory_clean rows so the user can tick which ones to
 * clear. A checkbox tap writes straight into AppProcessInfo.checked, tells the hosting
 * MemoryCleanActivity about that one entry, and redraws the list. The context passed in must be
 * that activity, because the click handler casts it.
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
import com.calrelin.masterclean.bean.AppProcessInfo;
import com.calrelin.masterclean.ui.MemoryCleanActivity;
import com.calrelin.masterclean.utils.StorageUtil;
import com.well.swipecomm.utils.SettingHelper;

import java.util.List;

// 内存加速列表adapter: icon, name, memory and a checkbox per running process
public class clearMemoryAdapter2 extends BaseAdapter {
	List<AppProcessInfo> mAppProcessInfos;
	Context context;
	boolean isLightTheme;

	public clearMemoryAdapter2(Context context, List<AppProcessInfo> appProcessInfos) {
		this.context = context;
		this.mAppProcessInfos = appProcessInfos;
		// The theme is read once here, so a later theme change needs a new adapter.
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
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are bound again in full, including the click handler.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_memory_clean, parent, false);
		}
		final AppProcessInfo appInfo = mAppProcessInfos.get(position);
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
		TextView appName = (TextView) convertView.findViewById(R.id.app_name);
		TextView size = (TextView) convertView.findViewById(R.id.app_size);
		CheckBox select = (CheckBox) convertView.findViewById(R.id.choice_radio);
		appIcon.setImageDrawable(appInfo.icon);
		appName.setText(appInfo.name);
		// AppProcessInfo.memory is in bytes; StorageUtil.convertStorage turns it into the shown
		// text.
		size.setText(StorageUtil.convertStorage(appInfo.memory));
		select.setChecked(appInfo.checked);
		// Here only the checkbox takes the tap, not the row. The handler is set anew on each bind
		// so it captures this row's current entry.
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is flipped first, so the activity sees the new state.
				appInfo.checked = !appInfo.checked;
				((MemoryCleanActivity) context).changeOneItemChecked(appInfo);
				// Rebinding all visible rows sets each checkbox from its entry's checked flag, so
				// the boxes always show the model.
				notifyDataSetChanged();
			}
		});
		int textColor = Color.parseColor(isLightTheme ? "#404040" : "#ffffff");
		appName.setTextColor(textColor);
		size.setTextColor(textColor);
		return convertView;
	}
}

/*
 * Backs an expandable list of cache groups and their per-app children, inflating a fresh row for
 * every group and child and coloring it by a light or dark theme flag read once at construction.
 * The group and child models are shared with the hosting activity. A checkbox click changes the
 * models' checked fields, reports the change to the activity and then calls notifyDataSetChanged
 * to redraw. Drawing a group row also copies its expanded state into the group model, and for
 * group 0 into a public flag.
 */
package com.calrelin.masterclean.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.model.RublishChildModel;
import com.calrelin.masterclean.model.RublishGroupModel;
import com.calrelin.masterclean.ui.RubbishCleanActivity;
import com.well.swipecomm.utils.SettingHelper;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

// 系统缓存adapter
public class rublistMemoryAdapter2 extends BaseExpandableListAdapter {
	List<RublishGroupModel> rublishGroupModelList;
	/**
	 * Parallel to the group list: entry i holds the children of group i, so the two lists must
	 * stay the same length and order.
	 */
	List<List<RublishChildModel>> rublishChildModelList;
	RubbishCleanActivity context;
	/**
	 * Only as current as the last time row 0 was drawn, since getGroupView is the only place it is
	 * set.
	 */
	public boolean isFirstGroupViewExpanded = false;
	boolean isLightTheme;

	public rublistMemoryAdapter2(RubbishCleanActivity context,
			List<RublishGroupModel> rublishGroupModelList,
			List<List<RublishChildModel>> rublishChildModelList) {
		this.rublishGroupModelList = rublishGroupModelList;
		this.rublishChildModelList = rublishChildModelList;
		this.context = context;
		// Read once, so a theme change after construction only shows on a new adapter.
		isLightTheme = SettingHelper.getInstance(context).getBoolean(
				"isLightTheme", true);

	}

	public int getGroupCount() {
		return rublishGroupModelList.size();
	}

	public int getChildrenCount(int groupPosition) {
		return rublishChildModelList.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		// An empty list yields null instead of throwing, but an out-of-range position on a
		// non-empty list still throws from List.get.
		return rublishGroupModelList.size() == 0? null : rublishGroupModelList
				.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return rublishChildModelList.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids repeat across groups, because each is only the position within its own group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * Returns true when no group model has isExpanded set, including an empty list; the flags come
	 * from the last drawn group views.
	 */
	public boolean isAllGroupViewNoExpanded(){
		boolean tag = true;
		for (int i = 0; i < rublishGroupModelList.size(); i++) {
			if (rublishGroupModelList.get(i).isExpanded) {
				tag = false;
				break;
			}
		}
		return tag;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(groupPosition == 0){
			isFirstGroupViewExpanded = isExpanded;
		}
		final RublishGroupModel item = rublishGroupModelList.get(groupPosition);
		// convertView is never reused, so every call inflates a new row.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.rublish_group_list_item, null);
		LinearLayout rootView = (LinearLayout) convertView.findViewById(R.id.group_root);
		TextView title = (TextView) convertView
				.findViewById(R.id.rublist_group_list_item_title);
		ImageView arrowImg = (ImageView) convertView
				.findViewById(R.id.rublist_group_list_item_arrow);
		TextView size = (TextView) convertView
				.findViewById(R.id.rublist_group_list_item_size);
		CheckBox select =  (CheckBox) convertView
				.findViewById(R.id.rublist_group_list_item_choice_radio);
		// Stored on the model so isAllGroupViewNoExpanded can answer without the views.
		item.isExpanded = isExpanded;
		if (isExpanded) {
			arrowImg.setImageResource(R.drawable.clean_icon_up);
		} else {
			arrowImg.setImageResource(R.drawable.clean_icon_pull_down);
		}
		select.setChecked(item.checked);
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//计算本组状态将要改变的子项大小 用于更新size大小
				long memory = getOneGroupAllCheckedOrUncheckedChildSize(groupPosition,item.checked);
				// memory was summed from the state before the flip. Example: children of 10
				// (checked) and 30 (unchecked) under an unchecked group give 30, the size about to
				// become checked.
				if (item.checked) {
					item.checked = false;
					 unSelectAll(groupPosition);
				} else {
					item.checked = true;
					selectAll(groupPosition);
				}
				// The activity gets the group's new checked state and the size that changed.
				context.changeOneGroupItemChecked(item, memory);
				notifyDataSetChanged();
			}
		});

		title.setText(item.title);
		size.setText(formatFileSize(item.size));
		// Group rows use -1 as their child tag, which tells them apart from child rows, whose tag
		// is a position of 0 or more.
		convertView.setTag(R.layout.rublish_group_list_item, groupPosition);
		convertView.setTag(R.layout.listview_rublish_clean, -1);
		
		//changeTheme
		if(isLightTheme){
			title.setTextColor(Color.parseColor("#404040"));
			size.setTextColor(Color.parseColor("#404040"));
			rootView.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			title.setTextColor(Color.parseColor("#ffffff"));
			size.setTextColor(Color.parseColor("#ffffff"));
			rootView.setBackgroundColor(Color.parseColor("#112a3f"));
		}

		return convertView;
	}
	
	public void selectAll(int groupPosition){
		Iterator<RublishChildModel> iterator = rublishChildModelList.get(groupPosition).iterator();
		while(iterator.hasNext()){
			iterator.next().checked = true;
		}
	}
	public void unSelectAll(int groupPosition){
		Iterator<RublishChildModel> iterator = rublishChildModelList.get(groupPosition).iterator();
		while(iterator.hasNext()){
			iterator.next().checked = false;
		}
	}
	
    /**
     * With isGroupChecked true this sums the cache sizes of checked children, otherwise the sizes
     * of unchecked ones; an empty group gives 0.
     */
    public long getOneGroupAllCheckedOrUncheckedChildSize(int groupPos,boolean isGroupChecked){
    	long value = 0L;
    	for(RublishChildModel rublishChildModel : rublishChildModelList.get(groupPos)){
    		if(isGroupChecked){
    			if(rublishChildModel.checked){
    				value += rublishChildModel.getCacheSize();
    			}
    		}else {
    			if(!rublishChildModel.checked){
    				value += rublishChildModel.getCacheSize();
    			}
			}
    	}
    	return value;
    }
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final RublishChildModel item = rublishChildModelList.get(
				groupPosition).get(childPosition);
		convertView = LayoutInflater.from(context).inflate(
				R.layout.listview_rublish_clean, null);
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
		TextView appName = (TextView) convertView.findViewById(R.id.app_name);
		TextView size = (TextView) convertView.findViewById(R.id.app_size);
		final CheckBox select = (CheckBox) convertView
				.findViewById(R.id.choice_radio);
		// For a null child the icon, name, size and checkbox keep their layout defaults and get no
		// click listener, while theme and tags still apply.
		if (item != null) {
			appIcon.setImageDrawable(item.getApplicationIcon());
			appName.setText(item.getApplicationName());
			size.setText(formatFileSize(item.getCacheSize()));
			select.setChecked(item.checked);
			select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only this child's flag is toggled; the group's checked flag is not changed
					// here.
					item.checked = !item.checked;
					context.changeOneChildItemChecked(item, groupPosition,
							childPosition);
					notifyDataSetChanged();
				}
			});

		}
		//changeTheme
		if(isLightTheme){
			appName.setTextColor(Color.parseColor("#404040"));
			size.setTextColor(Color.parseColor("#404040"));
		}else{
			appName.setTextColor(Color.parseColor("#ffffff"));
			size.setTextColor(Color.parseColor("#ffffff"));
		}
		convertView.setTag(R.layout.rublish_group_list_item, groupPosition);
		convertView.setTag(R.layout.listview_rublish_clean, childPosition);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static String formatFileSize(long size) {
		// "#.0" keeps one decimal and drops a leading zero, so 1536 gives "1.5KB" and 0 gives
		// ".0B".
		DecimalFormat df = new DecimalFormat("#.0");
		String fileSizeString;
		// Thresholds are 1024, 1024² and 1024³, so each unit holds values below 1024 of that unit.
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "MB";
		} else {
			// Sizes of 1024³ bytes and up use the suffix "G" rather than "GB".
			fileSizeString = df.format((double) size / 1073741824) + "G";
		}
		return fileSizeString;
	}
}

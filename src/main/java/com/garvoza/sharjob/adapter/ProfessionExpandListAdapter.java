/*
 * Expandable list of group names with checkbox children, where the checked state lives in a set of
 * "group-child" keys rather than in the recycled views. getChildView detaches the row's listener,
 * restores the box from the set, then attaches a fresh listener for that row. The listener records
 * each change and forwards it to the optional outer listener. The group list and the children
 * lists must line up by index, because children are looked up by group position.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.view.CustomerCheckBox;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可多选的行业展开列表适配器，子项为CustomerCheckBox
 */
public class ProfessionExpandListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private List<String> professionGroups;
	private List<List<String>> professionChildren;
	private CustomerCheckBox.OnCheckedListener onCheckedListener;
	// 已勾选的子项（组位置-子位置），复用子项时恢复勾选状态
	private Set<String> checkedItems;

	public ProfessionExpandListAdapter(Context context, List<String> professionGroups,
			List<List<String>> professionChildren) {
		mInflater = LayoutInflater.from(context);
		this.professionGroups = professionGroups;
		this.professionChildren = professionChildren;
		checkedItems = new HashSet<String>();
	}

	public void setOnCheckedListener(CustomerCheckBox.OnCheckedListener onCheckedListener) {
		this.onCheckedListener = onCheckedListener;
	}

	@Override
	public int getGroupCount() {
		return professionGroups != null ? professionGroups.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// professionChildren must be non-null and hold a list at each group index.
		return professionChildren.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return professionGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return professionChildren.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so child ids repeat across groups, and hasStableIds reports
		// false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.profession_parent_item, null);
		}
		// Group rows are not holder-cached, so the label view is looked up on every bind.
		TextView TvGroupName = (TextView) convertView.findViewById(R.id.profession_name_parent);
		TvGroupName.setText(professionGroups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.profession_item, null);
		}
		CustomerCheckBox checkBox = (CustomerCheckBox) convertView.findViewById(R.id.profession_name);
		String key = groupPosition + "-" + childPosition;
		// 先去掉监听再恢复状态，避免重复回调
		checkBox.setOnCheckedListener(null);
		checkBox.setText(professionChildren.get(groupPosition).get(childPosition));
		// The box is changed only when its shown state differs from the set, so setChecked and
		// setUnChecked run only to correct a recycled view.
		if (checkedItems.contains(key)) {
			if (!checkBox.isChecked()) {
				checkBox.setChecked();
			}
		} else if (checkBox.isChecked()) {
			checkBox.setUnChecked();
		}
		// A new listener is created on every bind and carries the key of the row now shown, so a
		// recycled view reports under its new position.
		checkBox.setOnCheckedListener(new ChildCheckedListener(key));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 记录子项勾选状态并转给外部监听
	 */
	private class ChildCheckedListener implements CustomerCheckBox.OnCheckedListener {
		private String key;

		public ChildCheckedListener(String key) {
			this.key = key;
		}

		@Override
		public void onChecked(String value, boolean isChecked) {
			// The set is updated before forwarding, and with no outer listener only the set
			// changes.
			if (isChecked) {
				checkedItems.add(key);
			} else {
				checkedItems.remove(key);
			}
			if (onCheckedListener != null) {
				onCheckedListener.onChecked(value, isChecked);
			}
		}

		@Override
		public int getCheckedSize() {
			// When an outer listener is present its count wins; otherwise the number of keys in
			// this adapter's set is reported.
			return onCheckedListener != null ? onCheckedListener.getCheckedSize() : checkedItems.size();
		}
	}
}

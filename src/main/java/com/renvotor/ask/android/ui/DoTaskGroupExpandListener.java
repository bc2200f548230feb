/*
 * Keeps one task group open at a time: when a group expands, every other index in
 * activity.taskGroups is collapsed. For example, expanding group 1 of 4 collapses groups 0, 2 and
 * 3.
 */
package com.renvotor.ask.android.ui;

import android.widget.ExpandableListView;

import com.sollatro.lib.utils.Logger;

class DoTaskGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final DoTaskActivity activity;
	DoTaskGroupExpandListener(DoTaskActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		try {
			for (int i = 0; i < activity.taskGroups.size(); i++) {
				if (groupPosition != i) {
					activity.taskListView.collapseGroup(i);
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}
	
}

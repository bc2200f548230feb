/*
 * Describes one tab: the class to open, its title, icon, tag, arguments and badge id, plus a
 * priority used for ordering. compareTo sorts lower priority first, and equals compares the tag
 * alone. Background resources are looked up by name through BaseApplication.
 */
package com.sollatro.lib.ui;

import android.os.Bundle;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.utils.Logger;

import java.io.Serializable;
import java.util.List;

public class TabItem implements Serializable, Comparable {
	public String className;
	public int iconResId;
	public String title;
	public String tag;
	public int priority;
	public int tabId;
	
	public Bundle arguments;
	
	public List children = null;
	
	public boolean pinned = false;
	
	/**
	 * Static, so it is resolved once when the class loads and shared by all instances.
	 */
	public static int defaultTabBackground = BaseApplication.getResourceId("t_tab_bg");
	public int itemBackgroundResId = BaseApplication.getResourceId("t_item_bg");	

	// 对方优先级更高时返回-1，否则返回1
	public int comparePriority(final TabItem another){
		try {
			// With this at 1 and the other at 5, the result is -1 and this sorts first. Equal
			// priorities or a null other give 1.
			if (another != null && another.priority > priority){
				return -1;
			} else {
				return 1;
			}
		} catch (Exception e){
			Logger.logError(e);
		}
		return 0;
	}
	
	@Override
	public int compareTo(Object another) {
		return this.comparePriority((TabItem) another);
	}
	
	@Override
	public boolean equals(Object o) {
		try {
			// Two items with the same tag are equal whatever their other fields. A non-TabItem
			// argument throws ClassCastException, which is logged and gives false.
			if (o != null && ((TabItem) o).tag.equals(this.tag)){
				return true;
			}
		} catch (Exception e){
			Logger.logError(e);
		}
		return false;
	}
}

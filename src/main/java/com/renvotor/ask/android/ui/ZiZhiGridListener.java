/*
 * Handles taps on the qualification grid. A click on the delete1 view deletes that item, a click
 * on the add cell opens the picture source chooser, and any other click previews the image. A long
 * click on a non-add cell selects it so the adapter shows its delete button. The item is looked up
 * by the group argument as an index into activity.qualifications.
 */
package com.renvotor.ask.android.ui;

import android.view.View;

import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.PreImageViewActivity;

class ZiZhiGridListener implements OnItemEventListener {
	
	final ZiZhiActivity activity;
	
	ZiZhiGridListener(ZiZhiActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, int group, int position, int childPosition) {
		Logger.debug(v);
		GridItem item = (GridItem) activity.qualifications.get(group);
		if(v.getId() == R.id.delete1){
			activity.deleteQualification(item);
		}else{			
			// type 1 is the "add" cell
			if(item.type==1){			
				activity.showPicSourceChooser();	
			}else{
				PreImageViewActivity.start(activity, item.imageURL);
			}
		}
	}

	@Override
	public void onItemLongClick(View v, int group, int position, int childPosition) {
		GridItem item = (GridItem) activity.qualifications.get(group);
		if(item.type!=1){
			ZiZhiGridAdapter adapter = (ZiZhiGridAdapter) activity.gridView.getAdapter();
			adapter.setSelectedPosition(group);
		}
	}

}

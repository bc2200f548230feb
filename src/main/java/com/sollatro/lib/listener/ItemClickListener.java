/*
 * Forwards a click to the callback with the position, item and extra stored in the view's ItemInfo
 * tag, and logs instead when the tag is missing.
 */
package com.sollatro.lib.listener;

import android.view.View;

import com.sollatro.lib.utils.Logger;

public class ItemClickListener implements View.OnClickListener {
	
	OnItemEventListener callback = null;

	public ItemClickListener(OnItemEventListener callback){
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		if(null != callback){
			Object object = v.getTag(ItemAdapter.tagKey);
			if(object != null){
				ItemInfo info = (ItemInfo) object;

				callback.onItemClick(v, info.position, info.item, info.extra);
			}else{
				Logger.debug("error error error");
			}
		}
	}
	
}

package com.sollatro.lib.listener;

import android.view.View;

import com.sollatro.lib.utils.Logger;

public class ItemLongClickListener implements View.OnLongClickListener {

	OnItemEventListener callback = null;

	public ItemLongClickListener(OnItemEventListener callback) {
		this.callback = callback;
	}

	@Override
	public boolean onLongClick(View v) {
		Object object = v.getTag(ItemAdapter.tagKey);
		if (object != null) {
			ItemInfo info = (ItemInfo) object;

			callback.onItemLongClick(v, info.position, info.item, info.extra);
		} else {
			Logger.debug("error error error");
		}

		// The long click is consumed, so the view delivers no normal click on release.
		return true;
	}

}

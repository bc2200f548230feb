/*
 * Removes the qualification captured at construction once the delete request succeeds. onSuccess
 * flags the activity changed, shows the reply message, removes the item and redraws the grid.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class ZiZhiDeleteCallback extends RequestCallback {

	private final GridItem item;
	
	final  ZiZhiActivity activity;
	
	ZiZhiDeleteCallback(ZiZhiActivity activity, GridItem item) {
		super();
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onSuccess(HttpRequest request, Object result) {
		super.onSuccess(request, result);
		activity.changed = true;
		ToastUtils.show(activity, request.getMessage());
		// GridItem does not override equals, so this removes this exact object rather than an
		// entry with the same fields.
		activity.qualifications.remove(this.item);
		activity.refreshGrid();
	}
	
}

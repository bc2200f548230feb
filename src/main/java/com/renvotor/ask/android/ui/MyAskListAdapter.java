/*
 * Binds each AskItem of the user's ask list into a reused a_my_task_list_item row. It sets price,
 * subject, topic, a status label whose background is chosen from the status code, and a time shown
 * relative to the server clock. serverTime is read from the activity, where the ask list load
 * callback writes it. Taps reach the listener given to the constructor through bindItemClick.
 */
package com.renvotor.ask.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.RLTextView;
import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.ItemInfo;
import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.model.AskItem;

import java.util.List;

class MyAskListAdapter extends ItemAdapter {
	/**
	 * Read on each getView call so rows rebound after a reload show times against the newest
	 * serverTime.
	 */
	final MyAskListActivity activity;
	
	public MyAskListAdapter(MyAskListActivity activity, Context context,
			OnItemEventListener listener, List<AskItem> items) {
		super(context, listener, items);
		this.activity = activity;
	}
	
	/**
	 * Statuses 2, 3 and 4 share the in-progress background, and 5, 6 and 7 share the closed one.
	 * Any other code, for example 1, leaves the background untouched, so a recycled row keeps
	 * whatever background it had before.
	 */
	private void setStatusText(TextView statusView, int status, String display) {
		if (status == 2) {
			statusView.setBackgroundResource(R.drawable.a_my_ask_status_ing);
		} else if (status == 3) {
			statusView.setBackgroundResource(R.drawable.a_my_ask_status_ing);
		} else if (status == 4) {
			statusView.setBackgroundResource(R.drawable.a_my_ask_status_ing);
		} else if (status == 7 || status == 5 || status == 6) {
			statusView.setBackgroundResource(R.drawable.a_my_ask_status_close);
		}

		statusView.setText(display);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AskItem model = (AskItem) items.get(position);

		// A row is inflated only when there is no view to recycle. Every field below is rebound,
		// and for the status codes above so is the background.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.a_my_task_list_item, null);
		}

		RLTextView priceTxt = (RLTextView) convertView
				.findViewById(R.id.priceTxt);
		TextView subjectTxt = (TextView) convertView
				.findViewById(R.id.subjectTxt);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);

		setStatusText((TextView) convertView.findViewById(R.id.statusBtn),
				model.status, model.statusName);
		priceTxt.setIconText(model.countPrice + "");
		subjectTxt.setText(StringUtils.toDisplayText(model.subjectName));
		title.setText(StringUtils.toDisplayText(model.topic));

		// createTime is shown against serverTime, the server systemTime from the latest page, and
		// not against the device clock.
		MyAskListActivity.setTimeAgo(timeTxt, activity.serverTime, model.createTime);

		// The wrapped position is used by the click listener as an index into taskList, so the
		// adapter must be showing that list.
		bindItemClick(convertView, new ItemInfo(position));

		return convertView;
	}
}

/*
 * Draws one row of the coin record list: balance, name, a signed amount and a time or status line.
 * Rows of type 2 get a minus sign, a red amount and the status text. All other types get a plus
 * sign, a green amount and the formatted update time.
 */
package com.renvotor.ask.android.ui.money;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.ItemInfo;
import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.RLTextView;
import com.renvotor.ask.android.R;

import java.util.List;

class MoneyDetailAdapter extends ItemAdapter {

	final MoneyDetailListActivity activity;

	public MoneyDetailAdapter(MoneyDetailListActivity activity, Context context,
			OnItemEventListener listener, List items) {
		super(context, listener, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoneyDetailItem item = (MoneyDetailItem) items.get(position);
		// Views are reused and only a null convertView is inflated, so every field below must be
		// set on each call to overwrite the previous row's values.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.a_my_pay_list_item, null);
		}

		RLTextView balanceTxt = (RLTextView) convertView.findViewById(R.id.yueTxt);
		TextView amountTxt = (TextView) convertView.findViewById(R.id.priceTxt);
		TextView time = (TextView) convertView.findViewById(R.id.timeTxt);
		TextView subject = (TextView) convertView.findViewById(R.id.subjectTxt);
		// Appending "" turns the int into a String, so the text overload of setText is used;
		// surplusCount 120 shows "120".
		balanceTxt.setText(item.surplusCount + "");
		subject.setText(item.name);

		if (item.type == 2) {
			// For example, coinNumber 50 on a type 2 row shows "-50".
			amountTxt.setText("-" + item.coinNumber);
			amountTxt.setTextColor(activity.getResources().getColor(R.color.money_red));
			time.setText(item.statusName);
			// Status 2 replaces statusName with the formatted updateTime; statuses 1 and 3 keep
			// statusName and only change its colour.
			if (item.status == 1) {
				time.setTextColor(activity.getResources().getColor(R.color.kr_color_blue_bg));
			} else if (item.status == 2) {
				time.setText(StringUtils.formatTime(item.updateTime));
				time.setTextColor(activity.getResources().getColor(R.color.color_dark));
			} else if (item.status == 3) {
				time.setTextColor(activity.getResources().getColor(R.color.red));
			}
		} else {
			// Any type other than 2 is drawn as income: coinNumber 50 shows "+50".
			amountTxt.setText("+" + item.coinNumber);
			amountTxt.setTextColor(activity.getResources().getColor(R.color.money_gree));
			time.setTextColor(activity.getResources().getColor(R.color.color_dark));
			time.setText(StringUtils.formatTime(item.updateTime));
		}

		// Ties the row and its position to the adapter's item listener, which here is the empty
		// AdapterItemListener.
		this.bindItemClick(convertView, new ItemInfo(position));
		return convertView;
	}
}

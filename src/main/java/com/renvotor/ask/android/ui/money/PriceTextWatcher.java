/*
 * Updates MoneyInActivity's title with the price of the coin count being typed, using the coinRate
 * from the recharge strategy.
 */
package com.renvotor.ask.android.ui.money;

import android.text.Editable;
import android.text.TextWatcher;

import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;

class PriceTextWatcher implements TextWatcher {

	final MoneyInActivity activity;
	
	PriceTextWatcher(MoneyInActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		try {
			// Reads the field itself, not s. Empty or non-numeric text throws
			// NumberFormatException, which is caught and logged, so the previous title stays.
			long price = Long.parseLong(activity.priceInput.getText().toString().trim());
			// A long times a float gives a float. For example, 100 coins at coinRate 0.1 gives 10,
			// which StringUtils.formatDecimal formats with 2 as its digits argument.
			activity.coinTitleView.setText(price + "财富值" + "=" + StringUtils.formatDecimal(((price * activity.coinRate)), 2) + "人民币");
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

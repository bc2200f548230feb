/*
 * Recomputes MoneyOutActivity's coin title on each edit of the amount input, showing the entered
 * coin count and its value at coinRate, formatted to two decimals.
 */
package com.renvotor.ask.android.ui.money;

import android.text.Editable;
import android.text.TextWatcher;

import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;

import java.math.BigDecimal;

class PriceWatcher implements TextWatcher {
    
    final MoneyOutActivity activity;

    PriceWatcher(MoneyOutActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        try {
            // Reads the input field itself, not s. Empty or non-integer text throws
            // NumberFormatException, which is logged and leaves the title unchanged.
            long origin = Long.parseLong(activity.amountInput.getText().toString().trim());
            BigDecimal originDecimal = new BigDecimal(origin);
            BigDecimal rateDecimal = new BigDecimal(activity.coinRate);
            // With 250 entered and a rate of 0.01, the product is about 2.5, so the title shows
            // 250财富值 equal to that value formatted with two decimals.
            activity.coinTitleView.setText(new StringBuilder().append(origin).append("财富值").append("=").append(StringUtils.formatDecimal(Double.valueOf(originDecimal.multiply(rateDecimal).doubleValue()), 2)).append("人民币").toString());
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}

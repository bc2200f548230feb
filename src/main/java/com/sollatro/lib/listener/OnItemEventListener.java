/*
 * Click and long-click callbacks for adapter rows; the three ints come from the ItemInfo tag of
 * the clicked view.
 */
package com.sollatro.lib.listener;

import android.view.View;

/**
 * Receives the row clicks bound by ItemAdapter, with the row's ItemInfo values.
 */
public interface OnItemEventListener {

	void onItemClick(View v, int position, int item, int extra);

	void onItemLongClick(View v, int position, int item, int extra);
}

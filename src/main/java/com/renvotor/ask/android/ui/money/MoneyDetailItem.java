/*
 * One coin record, filled field by field by MoneyDetailListActivity.parseItems and drawn as a row
 * by MoneyDetailAdapter.
 */
package com.renvotor.ask.android.ui.money;

class MoneyDetailItem {

	final MoneyDetailListActivity activity;
	
	MoneyDetailItem(MoneyDetailListActivity activity) {
		this.activity = activity;
	}
	
	public String coinRecordId;
	public String name;
	public int type;
	public int status;
	public String updateTime;
	public int coinNumber;
	public int surplusCount;
	public String statusName;
}

/*
 * Holds one cell of the ZiZhiActivity qualification grid. Type 1 marks the add cell, and the load
 * and add callbacks set type 0 for real entries.
 */
package com.renvotor.ask.android.ui;

class GridItem {
	public int type;
	public String qualId;
	public String imageURL;
	public String name;

	public int status;

	final ZiZhiActivity activity;
	
	GridItem(ZiZhiActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public String toString() {
		return "GridItem [type=" + type + ", qualId=" + qualId + ", imageURL=" + imageURL + ", name=" + name + ", status=" + status + "]";
	}
}

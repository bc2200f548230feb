/*
 * A mutable holder of three ints per row; the constructor sets only position, so item and extra
 * stay 0 until assigned.
 */
package com.sollatro.lib.listener;

/**
 * Row info stored as a view tag by ItemAdapter and handed to OnItemEventListener.
 */
public class ItemInfo {

	public int position;
	public int item;
	public int extra;

	public ItemInfo(int position) {
		this.position = position;
	}
}

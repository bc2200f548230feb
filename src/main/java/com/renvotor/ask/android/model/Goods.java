/*
 * Plain record of one goods entry with public fields; nothing here checks the range of soldOut or
 * count.
 */
package com.renvotor.ask.android.model;

import java.io.Serializable;

/**
 * Serializable so instances can be put into an Intent or Bundle as extras.
 */
public class Goods implements Serializable {

	public String id;
	public String description;
	public String imageUrl;
	public String name;
	public int soldOut;
	public int count;

}

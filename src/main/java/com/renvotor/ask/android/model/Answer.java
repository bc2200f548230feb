package com.renvotor.ask.android.model;

import java.io.Serializable;

/**
 * Serializable so instances can be put into an Intent or Bundle as extras.
 */
public class Answer implements Serializable {

	public String id;
	public String title;
	public String url;
	public String imagePath;
	public int type;
	public int count;

}

/*
 * A serializable data holder for one comment: name parts, text, creation time and score.
 */
package com.renvotor.ask.android.model;

import java.io.Serializable;

public class Comment implements Serializable {

	public String firstName;
	public String content;
	public String lastName;
	public long createTime;
	public float score;

}

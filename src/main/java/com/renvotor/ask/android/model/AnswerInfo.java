/*
 * Plain serializable record with public fields and no behavior; any code that holds an instance
 * can set or read every field directly.
 */
package com.renvotor.ask.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An answer, an appeal reply or a judgement on a task, with the user who wrote it.
 */
public class AnswerInfo implements Serializable {

	public String answerId;
	public String content;
	public long createTime;
	public long completeTime;
	public int appealStatus;
	public String appealStatusName;
	public String userId;
	public String name;
	public String imageUrl;
	public int level;
	public String levelName;
	public String levelImageUrl;
	public String requestUrl;
	/**
	 * Both image lists start as empty ArrayLists rather than null, and nothing here keeps
	 * imageUrls and bigImageUrls the same length.
	 */
	public List<String> imageUrls = new ArrayList<String>();
	public List<String> bigImageUrls = new ArrayList<String>();

}

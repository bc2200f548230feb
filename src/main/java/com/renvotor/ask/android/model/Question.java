package com.renvotor.ask.android.model;

import java.io.Serializable;

/**
 * Serializable so instances can be passed between activities as Intent extras.
 */
public class Question implements Serializable {

	public String id;
	public String title;
	public String content;
	public boolean anonymous;
	public String userName;
	public int replyCount;
	public long createTime;
	public String avatarUrl;

	public Question() {
	}

	/**
	 * The argument order differs from the field order: isAnonymous comes after createTime and sets
	 * the anonymous field, and avatarUrl is last.
	 */
	public Question(String id, String title, String content, String userName,
			int replyCount, long createTime, boolean isAnonymous,
			String avatarUrl) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.replyCount = replyCount;
		this.createTime = createTime;
		this.anonymous = isAnonymous;
		this.userName = userName;
		this.avatarUrl = avatarUrl;
	}

}

/*
 * Serializable message record with public fields, built either empty and filled field by field or
 * all at once through the full constructor.
 */
package com.renvotor.ask.android.model;

import java.io.Serializable;

/**
 * Serializable so instances can be passed between activities as Intent extras.
 */
public class MessageItem implements Serializable {

	public String msgId;
	public String title;
	public String content;
	public boolean read;
	public String requestUrl;
	public int type;
	public long sendTime;
	public String taskId;

	/**
	 * Kept beside the full constructor, which would otherwise remove the implicit no-argument one.
	 */
	public MessageItem() {
	}

	/**
	 * The argument order differs from the field order: read comes after sendTime, and taskId is
	 * last.
	 */
	public MessageItem(String msgId, String title, String content, String requestUrl,
			int type, long sendTime, boolean read,
			String taskId) {
		// Every field is assigned below, so no field keeps its default after this constructor.
		super();
		this.msgId = msgId;
		this.title = title;
		this.content = content;
		this.type = type;
		this.sendTime = sendTime;
		this.read = read;
		this.requestUrl = requestUrl;
		this.taskId = taskId;
	}

}

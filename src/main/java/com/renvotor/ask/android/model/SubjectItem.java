/*
 * Plain serializable record of one subject; isRoot is a String, and nothing here checks that
 * parentId matches an existing subject.
 */
package com.renvotor.ask.android.model;

import java.io.Serializable;

/**
 * A subject from the class list; roots have parentId "-1", children carry their root's subjectId.
 */
public class SubjectItem implements Serializable {

	public String subjectId;
	public String name;
	public String parentId;
	public int type;
	public String isRoot;
	public int sequence;
	public int price;
	public String enableImageUrl;
	public String disableImageUrl;
	public String defaultProblem;
	public String defaultReply;

}

/*
 * Serializable value object for a task: identity, prices, status, timing, subject, images and up
 * to three attached AnswerInfo records. It has no methods, and every field is public and set
 * directly.
 */
package com.renvotor.ask.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question (task) as the list, detail and answering responses describe it; home ads reuse it
 * with only imageUrl, requestUrl and name. Serializable so it can be passed as an Intent extra.
 */
public class AskItem implements Serializable {

	public String taskId;
	public String answerId;
	public String topic;
	/**
	 * price, rewardPrice and countPrice are separate ints; no code here computes one from another.
	 */
	public int price;
	public int rewardPrice;
	public int countPrice;
	public int status;
	public String statusName;
	public long createTime;
	/**
	 * Deadline of the answering task; the answer countdown runs to it.
	 */
	public long completeTime;
	public String subjectId;
	public String subjectName;
	public String defaultReply;
	public String imageUrl;
	public String name;
	public String requestUrl;
	/**
	 * The home list's "isShow" flag, the text "true" for the user's own questions.
	 */
	public String isShow;
	/**
	 * The image lists start as empty ArrayLists, but answer, answerReason and judgeResult start
	 * null until something sets them.
	 */
	public List<String> imageUrls = new ArrayList<String>();
	public List<String> bigImageUrls = new ArrayList<String>();
	public AnswerInfo answer;
	public AnswerInfo answerReason;
	public AnswerInfo judgeResult;

}

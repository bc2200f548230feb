// Part of the stand-in for the app's real server (which cannot be had): the server's data, kept in
// memory (users and their login tokens, subjects, questions, messages, coin records, ads, texts),
// with a small seed. Tests may read and change it; lock on the instance while the server runs.
package com.renvotor.ask.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskState {

	/** The seeded user that tests log in with. */
	public static final String SEED_MOBILE = "13800000000", SEED_PASSWORD = "123456";
	/** Minutes an answerer has to hand in an answer before the question is open again. */
	public static final int ANSWER_MINUTES = 30;
	public static final int SIGN_COINS = 5, SIGN_EXP = 10;
	static final String[] LEVEL_NAMES = { "学童", "秀才", "举人", "进士", "状元" };
	static final int[] LEVEL_EXP = { 0, 100, 300, 600, 1000 };

	public static class User {
		public int id, gender = 1, coins, exp;
		public String mobile, password, name, imageURL = "", labelList = "";
		/** Day (yyyyMMdd) of the last daily sign-in. */
		public String signDay = "";
	}

	/** Roots have parentId "-1". An "all" entry stands for every subject of its parent. */
	public static class Subject {
		public String id, parentId, name, defaultProblem = "", defaultReply = "";
		public int price, sequence;
		public boolean all;
	}

	/**
	 * status: 2 no answer yet, 3 being answered (answererId, answerId, applyTime and deadline set),
	 * 4 answer submitted, 5/6/7 results (accepted, refused, appealed).
	 */
	public static class Question {
		public int id, userId, price, reward, status = 2, answererId;
		public String subjectId, topic, answerId = "";
		public long createTime, applyTime, deadline;
		public List<String> images = new ArrayList<String>();
	}

	public static class Message {
		public int id, userId, type;
		public String title, content, taskId = "";
		public long time;
		public boolean read;
	}

	/** type 1 income, 2 expense; surplusCount is the balance after the change; status 1 pending, 2 done. */
	public static class CoinRecord {
		public int id, userId, type, status = 2, coinNumber, surplusCount;
		public String name;
		public long time;
	}

	public final List<User> users = new ArrayList<User>();
	public final List<Subject> subjects = new ArrayList<Subject>();
	public final List<Question> questions = new ArrayList<Question>();
	public final List<Message> messages = new ArrayList<Message>();
	public final List<CoinRecord> coinRecords = new ArrayList<CoinRecord>();
	/** Login token -> user id. */
	public final Map<String, Integer> tokens = new HashMap<String, Integer>();
	/** Device uuid -> system, version and channel, recorded by initEquipment. */
	public final Map<String, String> devices = new HashMap<String, String>();
	/** Ads: name, image path, page path. */
	public final List<String[]> ads = new ArrayList<String[]>();
	/** Rule texts handed out in the bootstrap dataList ("\\n" marks line breaks). */
	public final Map<String, String> rules = new HashMap<String, String>();
	/** Pages served as HTML under /page/<key>. */
	public final Map<String, String> pages = new HashMap<String, String>();
	/** The published update (url, desc, size, version, flag) and its version code; null for none. */
	public Map<String, Object> update;
	public int updateVersionCode;
	/** SMS codes made by sendCode, by "codeType:mobile". */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Added to the system clock, so a test can move the server's day. */
	public long clockOffset;
	private int lastId = 1000;

	public AskState() {
		long now = now();
		addUser(1, SEED_MOBILE, SEED_PASSWORD, "小明", 100, 30);
		addUser(2, "13900000000", "123456", "李老师", 500, 350);
		addSubject("0", "-1", "全部", 0, 0, true);
		addSubject("0", "0", "全部学科", 0, 0, true);
		String[] roots = { "数学", "语文", "英语", "物理" };
		for (int i = 0; i < roots.length; i++) {
			String id = String.valueOf(i + 1);
			addSubject(id, "-1", roots[i], 0, i + 1, false);
			addSubject(id, id, "全部" + roots[i], 0, 0, true);
			addSubject(id + "01", id, "初中" + roots[i], 5, 1, false);
			addSubject(id + "02", id, "高中" + roots[i], 8, 2, false);
		}
		String[][] seed = { { "101", "解方程 2x+3=11，求x的值", "0" },
				{ "102", "求函数 f(x)=x²-4x+3 的最小值", "5" },
				{ "201", "“先天下之忧而忧”表达了什么思想？", "0" },
				{ "202", "如何赏析《荷塘月色》的语言特点？", "3" },
				{ "301", "How do I use the present perfect tense?", "0" },
				{ "302", "定语从句中 that 和 which 有什么区别？", "2" },
				{ "401", "用力推墙墙不动，为什么还会感到累？", "0" },
				{ "402", "物体从10米高处自由下落，落地速度是多少？", "10" },
				{ "101", "三角形内角和为什么是180度？", "0" },
				{ "102", "等差数列前n项和公式怎么推导？", "4" },
				{ "201", "文言文中“之”有哪些用法？", "0" },
				{ "401", "串联和并联电路的电流有什么不同？", "2" } };
		for (int i = 0; i < seed.length; i++) {
			Question q = new Question();
			q.id = nextId();
			q.userId = 2;
			q.subjectId = seed[i][0];
			q.topic = seed[i][1];
			q.price = subject(q.subjectId).price;
			q.reward = Integer.parseInt(seed[i][2]);
			q.createTime = now - (i + 1) * 11 * 60000L;
			questions.add(q);
		}
		ads.add(new String[] { "新手提问指南", "/img/ad_1.png", "/page/askAbout" });
		ads.add(new String[] { "答题赚金币", "/img/ad_2.png", "/page/taskAbout" });
		ads.add(new String[] { "每日签到领金币", "/img/ad_3.png", "/page/introduce" });
		message(1, 1, "欢迎使用", "欢迎来到问答平台，提问、答题都能赚金币！", "");
		rules.put("answerRule", "1. 抢到题目后须在" + ANSWER_MINUTES + "分钟内提交答案，超时题目将重新开放。\\n"
				+ "2. 答案被采纳后获得题目的金币和悬赏。\\n3. 答案被拒绝时可以申诉，由平台裁决。");
		rules.put("qualificationRule", "1. 上传教师资格证或学历证明可获得资质认证。\\n2. 审核通过后资质显示在个人资料中。");
		pages.put("askAbout", "提问时选择学科、描述问题并可附上照片，解答者抢题后在限定时间内作答。");
		pages.put("introduce", "问答平台：有问题就提问，会解答就赚金币。每日签到可领金币和经验。");
		pages.put("registrationInfo", "注册即表示同意遵守平台的用户协议，不发布违法或不实内容。");
		pages.put("taskAbout", "用户使用规范准则：提问和解答须真实、清楚，不发布违法或不实内容；悬赏金币在提问时扣除，答案被采纳后付给解答者。");
	}

	public long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	public int nextId() {
		return ++lastId;
	}

	private void addUser(int id, String mobile, String password, String name, int coins, int exp) {
		User u = new User();
		u.id = id;
		u.mobile = mobile;
		u.password = password;
		u.name = name;
		u.coins = coins;
		u.exp = exp;
		users.add(u);
	}

	private void addSubject(String id, String parentId, String name, int price, int sequence, boolean all) {
		Subject s = new Subject();
		s.id = id;
		s.parentId = parentId;
		s.name = name;
		s.price = price;
		s.sequence = sequence;
		s.all = all;
		if (price > 0) {
			s.defaultProblem = "请描述你的" + name + "问题，可以附上题目照片";
			s.defaultReply = "请写出" + name + "题目的解答过程";
		}
		subjects.add(s);
	}

	public User userById(int id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	public User userByMobile(String mobile) {
		for (User u : users) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** The subject with this id that is not an "all" entry. */
	public Subject subject(String id) {
		for (Subject s : subjects) {
			if (s.id.equals(id) && !s.all) {
				return s;
			}
		}
		return null;
	}

	/** The subjects under parentId, in their sequence. */
	public List<Subject> children(String parentId) {
		List<Subject> list = new ArrayList<Subject>();
		for (Subject s : subjects) {
			if (s.parentId.equals(parentId)) {
				list.add(s);
			}
		}
		list.sort((a, b) -> a.sequence - b.sequence);
		return list;
	}

	/** Empty and "0" mean every subject; a root id means each subject under it. */
	public boolean inSubject(Question q, String subjectId) {
		Subject s = subject(q.subjectId);
		return subjectId.isEmpty() || "0".equals(subjectId) || s.id.equals(subjectId) || s.parentId.equals(subjectId);
	}

	/** Index into LEVEL_NAMES and LEVEL_EXP for this experience. */
	public static int levelIndex(int exp) {
		int i = 0;
		while (i + 1 < LEVEL_EXP.length && exp >= LEVEL_EXP[i + 1]) {
			i++;
		}
		return i;
	}

	/** Experience that the next level needs; past the top level, the experience itself. */
	public static int nextLevelExp(int exp) {
		int i = levelIndex(exp) + 1;
		return i < LEVEL_EXP.length ? LEVEL_EXP[i] : Math.max(exp, LEVEL_EXP[LEVEL_EXP.length - 1]);
	}

	/** Adds (or with a negative count takes) coins and records the change. */
	public CoinRecord addCoins(User u, int coins, String name) {
		u.coins += coins;
		CoinRecord r = new CoinRecord();
		r.id = nextId();
		r.userId = u.id;
		r.type = coins >= 0 ? 1 : 2;
		r.coinNumber = Math.abs(coins);
		r.surplusCount = u.coins;
		r.name = name;
		r.time = now();
		coinRecords.add(r);
		return r;
	}

	public Message message(int userId, int type, String title, String content, String taskId) {
		Message m = new Message();
		m.id = nextId();
		m.userId = userId;
		m.type = type;
		m.title = title;
		m.content = content;
		m.taskId = taskId;
		m.time = now();
		messages.add(m);
		return m;
	}

	/** Questions whose answer time ran out are open again, and the answerer is told. */
	public void expireAnswering() {
		for (Question q : questions) {
			if (q.status == 3 && q.deadline < now()) {
				message(q.answererId, 3, "答题超时", "你没有在规定时间内提交答案，题目“" + q.topic + "”已重新开放。", String.valueOf(q.id));
				q.status = 2;
				q.answererId = 0;
				q.answerId = "";
			}
		}
	}

	/** Files served under /files/ (the update's apk), by name; a test or the start command puts them here. */
	public final Map<String, byte[]> updateFiles = new HashMap<String, byte[]>();

	/** A comment on a topic (topicId): the commenter's name in two parts, a rating of 1 to 5, a text. */
	public static class Comment {
		public int id, rating;
		public String topicId, firstName, lastName, content;
		public long createTime;
	}

	public final List<Comment> comments = new ArrayList<Comment>();

	/** A qualification picture that a user uploaded (uploadQualifications), served under /qualification/<id>. */
	public static class Qualification {
		public int id, userId;
		public String name;
		public byte[] data;
	}

	public final List<Qualification> qualifications = new ArrayList<Qualification>();

	/**
	 * An answer (Question.answerId is its id) with the asker's refusal (refuseReason null: none) and the
	 * judgement of an appeal (judgeContent null: none). appealStatus: 1 refused, 2 appealed, 3 refusal
	 * accepted by the answerer, 4 judged. Pictures are server paths.
	 */
	public static class Answer {
		public String id, content = "", refuseReason, appealReason, judgeName = "平台客服", judgeContent;
		public int taskId, userId, appealStatus;
		public long createTime, completeTime, refuseTime, updateTime, judgeTime;
		public List<String> images = new ArrayList<String>(), refuseImages = new ArrayList<String>();
	}

	/** Answers by id. */
	public final Map<String, Answer> answers = new HashMap<String, Answer>();
	/** A file sent with the upload protocol: its id (getUploadUrl's ID), expected size and md5, and the bytes received so far. */
	public static class Upload {
		public String id, md5, name;
		public long size;
		public byte[] data = new byte[0];
	}

	/** Uploads by id; a question's or answer's picture path is "/upload/file/" + id. */
	public final Map<String, Upload> uploads = new HashMap<String, Upload>();

	/** Avatars that editUser stored, served under /avatar/<name>, by name. */
	public final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	/** Texts sent with appFeedBack, each after its sender's mobile when logged in. */
	public final List<String> feedbacks = new ArrayList<String>();

	/** Price of a coin in fen, for recharge and withdrawal; the share of a withdrawal kept as a fee. */
	public static final int FEN_PER_COIN = 10, OUT_FEE_PERCENT = 5;

	/** A recharge order of a user; paid once its payment service reports it (kind "ali" or "wx"). */
	public static class PayOrder {
		public int userId, coins;
		public String id, kind, prepayId = "";
		public boolean paid;
	}

	/** A mall's goods: price in coins and what is left. */
	public static class Goods {
		public String id, name, desc;
		public int price, stock;
	}

	public final List<PayOrder> payOrders = new ArrayList<PayOrder>();
	/** User id -> the bound withdrawal account: Alipay account and holder's name. */
	public final Map<Integer, String[]> payAccounts = new HashMap<Integer, String[]>();
	public final List<Goods> goods = new ArrayList<Goods>();
	/** Exchanges made in the mall: user id, goods id, name, mobile, address. */
	public final List<String[]> exchanges = new ArrayList<String[]>();

	{
		String[][] seed = { { "笔记本", "A5 笔记本一本", "50", "5" }, { "蓝牙耳机", "无线蓝牙耳机一副", "500", "2" },
				{ "中性笔", "黑色中性笔十支", "20", "0" } };
		for (String[] g : seed) {
			Goods item = new Goods();
			item.id = String.valueOf(goods.size() + 1);
			item.name = g[0];
			item.desc = g[1];
			item.price = Integer.parseInt(g[2]);
			item.stock = Integer.parseInt(g[3]);
			goods.add(item);
		}
	}
}

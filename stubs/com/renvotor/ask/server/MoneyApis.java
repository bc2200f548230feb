// Part of the stand-in for the app's real server (which cannot be had): the money and mall endpoints: records, recharge orders, withdrawal, the withdrawal account, the mall.
// Under /pay/ it also plays the payment services' side: WeChat's unified order (ask.payOrderUrl) and the payment the WeChat
// stand-in reports, and the notify URL that a recharge order names, which the Alipay stand-in calls once it has paid.
package com.renvotor.ask.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MoneyApis {

	private static final String APP_ID = "wxask0000000000", MCH_ID = "1900000001";
	private static final String[] STATUS_NAMES = { "", "处理中", "已完成" };

	private final AskServer server;
	private final AskState state;

	MoneyApis(AskServer server) {
		this.server = server;
		this.state = server.state;
		server.apis.put("userCoinRecordList", this::records);
		server.apis.put("chongzhiStrategy", r -> rate("1. 充值后财富值即时到账。\\n2. 财富值可用于提问悬赏和商城兑换。"));
		server.apis.put("quickOrder", this::quickOrder);
		server.apis.put("weChatPayOrder", this::weChatPayOrder);
		server.apis.put("getPayAccount", this::getPayAccount);
		server.apis.put("bindPayAccount", this::bindPayAccount);
		server.apis.put("discountStrategy", this::discountStrategy);
		server.apis.put("checkDiscount", this::checkDiscount);
		server.apis.put("discountPayment", this::discountPayment);
		server.apis.put("exchangeList", this::exchangeList);
		server.apis.put("entityExchange", this::entityExchange);
		server.raw.put("/pay/", this::pay);
	}

	/** The user's coin records, newest first, all (type 0), income (1) or expense (2), one page at a time. */
	private Map<String, Object> records(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		int type = r.intParam("type", 0), page = Math.max(1, r.intParam("page", 1));
		List<AskState.CoinRecord> mine = new ArrayList<AskState.CoinRecord>();
		for (AskState.CoinRecord c : state.coinRecords) {
			if (c.userId == u.id && (type == 0 || c.type == type)) {
				mine.add(0, c);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * AskServer.PAGE_SIZE; i < Math.min(mine.size(), page * AskServer.PAGE_SIZE); i++) {
			AskState.CoinRecord c = mine.get(i);
			list.add(Json.obj("userCoinRecordId", String.valueOf(c.id), "name", c.name, "type", c.type, "status", c.status,
					"statusName", STATUS_NAMES[c.status], "updateTime", String.valueOf(c.time), "coinNumber", c.coinNumber,
					"surplusCount", c.surplusCount));
		}
		String next = mine.size() > page * AskServer.PAGE_SIZE ? server.baseUrl() + "/api/userCoinRecordList?type=" + type + "&page=" + (page + 1) : "";
		return Json.obj("dataList", list, "nextPageURL", next);
	}

	/** The rate as two factors whose product is the price of a coin in yuan. */
	private static Map<String, Object> rate(String desc) {
		return Json.obj("coinNumber", 1, "rmbNumber", AskState.FEN_PER_COIN / 100.0, "desc", desc);
	}

	private static String yuan(long fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	private static int coins(AskServer.Req r) throws AskServer.Fail {
		int coins = r.intParam("coinNumber", 0);
		if (coins <= 0) {
			throw new AskServer.Fail("1001", "请输入正确的财富值数");
		}
		return coins;
	}

	private AskState.PayOrder order(AskServer.Req r, String kind) throws AskServer.Fail {
		AskState.PayOrder o = new AskState.PayOrder();
		o.userId = r.login().id;
		o.coins = coins(r);
		o.kind = kind;
		o.id = String.valueOf(state.now()) + state.nextId();
		state.payOrders.add(o);
		return o;
	}

	/** A recharge order, unpaid, and its order string for Alipay. */
	private Map<String, Object> quickOrder(AskServer.Req r) throws AskServer.Fail {
		AskState.PayOrder o = order(r, "ali");
		String info = "out_trade_no=\"" + o.id + "\"&subject=\"财富值充值\"&body=\"" + o.coins + "财富值\"&total_fee=\""
				+ yuan(o.coins * (long) AskState.FEN_PER_COIN) + "\"&notify_url=\"" + server.baseUrl() + "/pay/notify\"";
		return Json.obj("orderInfo", info);
	}

	/** A recharge order, unpaid, and the body of its unified order for WeChat. */
	private Map<String, Object> weChatPayOrder(AskServer.Req r) throws AskServer.Fail {
		AskState.PayOrder o = order(r, "wx");
		String body = "<xml><appid>" + APP_ID + "</appid><mch_id>" + MCH_ID + "</mch_id><body>" + o.coins + "财富值</body><out_trade_no>"
				+ o.id + "</out_trade_no><total_fee>" + o.coins * (long) AskState.FEN_PER_COIN + "</total_fee><notify_url>"
				+ server.baseUrl() + "/pay/notify</notify_url><trade_type>APP</trade_type></xml>";
		return Json.obj("orderInfo", body);
	}

	private static String field(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		return m.find() ? m.group(1) : "";
	}

	private AskState.PayOrder findOrder(String kind, String id, String prepayId) {
		for (AskState.PayOrder o : state.payOrders) {
			if (o.kind.equals(kind) && (o.id.equals(id) || !prepayId.isEmpty() && o.prepayId.equals(prepayId))) {
				return o;
			}
		}
		return null;
	}

	/** Marks a paid order paid, once, and adds its coins. */
	private void paid(AskState.PayOrder o) {
		if (!o.paid) {
			o.paid = true;
			state.addCoins(state.userById(o.userId), o.coins, "ali".equals(o.kind) ? "支付宝充值" : "微信充值");
		}
	}

	/**
	 * /pay/unifiedorder: WeChat's unified order for an unpaid order (answers its prepay_id); /pay/wxpay: WeChat reports that the
	 * prepay_id was paid to the merchant (partnerid, the mch_id); /pay/notify: Alipay reports a paid order (out_trade_no, total_fee, trade_status).
	 */
	private void pay(HttpExchange ex) throws IOException {
		AskServer.Req r = server.new Req(ex);
		String path = ex.getRequestURI().getPath(), xml = new String(r.body, "UTF-8"), answer;
		synchronized (state) {
			if (path.equals("/pay/notify")) {
				AskState.PayOrder o = findOrder("ali", r.param("out_trade_no"), "");
				boolean ok = o != null && "TRADE_SUCCESS".equals(r.param("trade_status"))
						&& yuan(o.coins * (long) AskState.FEN_PER_COIN).equals(r.param("total_fee"));
				if (ok) {
					paid(o);
				}
				answer = ok ? "success" : "fail";
			} else {
				AskState.PayOrder o = findOrder("wx", field(xml, "<out_trade_no>(.*?)</"), field(xml, "<prepay_id>(.*?)</"));
				String fail = o == null ? "订单不存在" : o.paid ? "订单已支付"
						: path.equals("/pay/wxpay") && !MCH_ID.equals(field(xml, "<partnerid>(.*?)</")) ? "商户号不符" : null;
				if (fail == null && path.equals("/pay/wxpay")) {
					paid(o);
				} else if (fail == null) {
					o.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
				}
				answer = fail != null ? "<xml><return_code>FAIL</return_code><return_msg>" + fail + "</return_msg></xml>"
						: "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><appid>" + APP_ID + "</appid><mch_id>"
								+ MCH_ID + "</mch_id><prepay_id>" + o.prepayId + "</prepay_id><trade_type>APP</trade_type></xml>";
			}
		}
		AskServer.send(ex, null, answer.getBytes("UTF-8"));
	}

	private Map<String, Object> getPayAccount(AskServer.Req r) throws AskServer.Fail {
		String[] a = state.payAccounts.get(r.login().id);
		return Json.obj("payAccount", a == null ? "" : a[0], "payAccountName", a == null ? "" : a[1]);
	}

	/** Binds the Alipay account and its holder's name, with the SMS code (codeType 5) sent to the user's mobile. */
	private Map<String, Object> bindPayAccount(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		if (r.param("payAccount").isEmpty() || r.param("payAccountName").isEmpty()) {
			throw new AskServer.Fail("1001", "请输入支付宝账户和姓名");
		}
		server.checkCode("5", u.mobile, r.param("veriCode"));
		state.payAccounts.put(u.id, new String[] { r.param("payAccount"), r.param("payAccountName") });
		return Json.obj("msg", "提现账户绑定成功");
	}

	private Map<String, Object> discountStrategy(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		Map<String, Object> out = rate("1. 提现收取" + AskState.OUT_FEE_PERCENT + "%手续费。\\n2. 提现1-3个工作日内到账支付宝。");
		out.putAll(Json.obj("startPrice", 1, "endPrice", u.coins, "surplusCount", u.coins));
		return out;
	}

	/** Coins between 1 and the balance. */
	private int outCoins(AskServer.Req r, AskState.User u) throws AskServer.Fail {
		int coins = coins(r);
		if (coins > u.coins) {
			throw new AskServer.Fail("1002", "财富值数超出可用余额");
		}
		return coins;
	}

	/** The price of a withdrawal in yuan, and what reaches the account after the fee. */
	private Map<String, Object> checkDiscount(AskServer.Req r) throws AskServer.Fail {
		long fen = outCoins(r, r.login()) * (long) AskState.FEN_PER_COIN, fee = fen * AskState.OUT_FEE_PERCENT / 100;
		return Json.obj("price", yuan(fen), "realPrice", yuan(fen - fee), "msg", "手续费" + yuan(fee) + "元，实际到账" + yuan(fen - fee) + "元");
	}

	/** Takes the coins at once; the record stays pending (status 1) until the money reaches the account. */
	private Map<String, Object> discountPayment(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		int coins = outCoins(r, u);
		if (r.param("txAccount").isEmpty()) {
			throw new AskServer.Fail("1003", "请输入支付宝账户");
		}
		state.addCoins(u, -coins, "提现到支付宝 " + r.param("txAccount")).status = 1;
		return Json.obj("msg", "提现申请已提交，1-3个工作日内到账");
	}

	private Map<String, Object> exchangeList(AskServer.Req r) {
		List<Object> list = new ArrayList<Object>();
		for (AskState.Goods g : state.goods) {
			list.add(Json.obj("contId", g.id, "name", g.name, "desc", g.desc, "imageURL", server.url("/img/goods_" + g.id + ".png"),
					"coinNumber", g.price, "isSoldOut", g.stock > 0 ? 0 : 1));
		}
		return Json.obj("entityList", list);
	}

	/** Exchanges goods for coins, to be sent to the name, mobile and address given. */
	private Map<String, Object> entityExchange(AskServer.Req r) throws AskServer.Fail {
		AskState.User u = r.login();
		AskState.Goods g = null;
		for (AskState.Goods each : state.goods) {
			g = each.id.equals(r.param("contId")) ? each : g;
		}
		if (g == null || g.stock <= 0) {
			throw new AskServer.Fail("1001", "商品已兑完");
		}
		if (g.price > u.coins) {
			throw new AskServer.Fail("1002", "财富值不足");
		}
		if (r.param("name").isEmpty() || r.param("mobile").isEmpty() || r.param("address").isEmpty()) {
			throw new AskServer.Fail("1003", "请填写姓名、手机号和地址");
		}
		g.stock--;
		state.addCoins(u, -g.price, "兑换" + g.name);
		state.exchanges.add(new String[] { String.valueOf(u.id), g.id, r.param("name"), r.param("mobile"), r.param("address") });
		return Json.obj("msg", "兑换成功，我们会尽快为你寄出");
	}
}

/*
 * Stand-in for the app server's voice story, purchase and share-record calls, and for the billing service
 * behind them, which is not rebuilt. Voice stories (programorder) are pages of a program's episodes from
 * programs.json / audios.json and the long series of voicestories.json, with the program's info on request.
 * A purchase (purchase) needs a signed-in user (AccountEndpoints' users, by sid) and a paid program at its
 * price; it opens an order and answers the address of its pay page, but no payment is taken here: every
 * purchase stays unpaid until a test's own call to setPaid marks it paid. Only then does a program answer
 * isbuy 1, appear in the user's buy records (record, type 3) and have its episodes that are not free to try
 * handed out with their play address (audios, which every answer handing out audios reads). Shares recorded
 * by commentPro are kept.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayEndpoints {
	/** User id → (paid program id → when it was paid, in seconds). Changed by setPaid only. */
	private static final Map<Integer, Map<Integer, Long>> paid = new HashMap<Integer, Map<Integer, Long>>();
	/** Orders opened by purchase, oldest first: {orderid, userid, productid, price}. */
	public static final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** Shares and comments recorded by commentPro, oldest first. */
	public static final List<JSONObject> shareRecords = Collections.synchronizedList(new ArrayList<JSONObject>());

	static void register(Map<String, Endpoint> api) {
		api.put("programorder", PayEndpoints::programOrder);
		api.put("purchase", PayEndpoints::purchase);
		api.put("record", PayEndpoints::records);
		api.put("commentPro", PayEndpoints::commentPro);
	}

	/** What the billing service would do once the user pays: only a test calls it. */
	public static synchronized void setPaid(int userId, int programId, boolean isPaid) {
		Map<Integer, Long> programs = paid.get(userId);
		if (programs == null) {
			programs = new LinkedHashMap<Integer, Long>();
			paid.put(userId, programs);
		}
		if (isPaid) {
			programs.put(programId, System.currentTimeMillis() / 1000);
		} else {
			programs.remove(programId);
		}
	}

	static synchronized boolean isPaid(JSONObject user, int programId) {
		Map<Integer, Long> programs = user == null ? null : paid.get(user.optInt("userid"));
		return programs != null && programs.containsKey(programId);
	}

	static JSONArray programs() {
		JSONArray all = Data.list("programs");
		JSONArray more = ((JSONObject) Data.api("voicestories")).optJSONArray("programs");
		for (int i = 0; i < more.length(); i++) {
			all.put(more.opt(i));
		}
		return all;
	}

	/**
	 * Every audio as the server hands it to the user of the request's sid: an episode of a paid program that is
	 * not free to try (allowTrialplay "0") comes without its play address (filepath) until that user has bought it.
	 */
	static JSONArray audios(Map<String, String> form) {
		JSONArray all = Data.list("audios");
		JSONArray more = ((JSONObject) Data.api("voicestories")).optJSONArray("audios");
		for (int i = 0; i < more.length(); i++) {
			all.put(more.opt(i));
		}
		JSONObject user = user(form);
		JSONArray programs = programs();
		for (int i = 0; i < all.length(); i++) {
			JSONObject audio = all.optJSONObject(i);
			JSONArray program = Data.where(programs, "programid", audio.optString("programid"));
			if ("0".equals(audio.optString("allowTrialplay")) && program.length() > 0
					&& program.optJSONObject(0).optInt("chargeActualType") != 0 && !isPaid(user, audio.optInt("programid"))) {
				audio.remove("filepath");
			}
		}
		return all;
	}

	/** The user of the request's sid (AccountEndpoints' users), or null. */
	static JSONObject user(Map<String, String> form) {
		synchronized (AccountEndpoints.class) {
			return AccountEndpoints.user("sid", form.get("sid"));
		}
	}

	/** A page of a program's episodes (order 1: last first), with the program's info when needinfo is 1. */
	static Object programOrder(Map<String, String> form) throws Endpoint.ApiError {
		String programId = Data.required(form, "programid");
		JSONObject program = Data.find(programs(), "programid", programId, "节目");
		int page = Data.intParam(form, "page", 1);
		int per = Data.intParam(form, "percount", 20);
		final boolean lastFirst = Data.intParam(form, "order", 0) == 1;
		JSONObject user = user(form);
		int isbuy = isPaid(user, program.optInt("programid")) ? 1 : 0;

		JSONArray found = Data.where(audios(form), "programid", programId);
		List<JSONObject> episodes = new ArrayList<JSONObject>();
		for (int i = 0; i < found.length(); i++) {
			episodes.add(found.optJSONObject(i));
		}
		Collections.sort(episodes, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int d = a.optInt("order") - b.optInt("order");
				return lastFirst ? -d : d;
			}
		});
		JSONArray audiolist = new JSONArray();
		JSONArray pageItems = Data.page(new JSONArray(episodes), page, per);
		try {
			for (int i = 0; i < pageItems.length(); i++) {
				JSONObject audio = new JSONObject(pageItems.optJSONObject(i).toString());
				audio.put("audio", new JSONArray().put(new JSONObject().put("audioid", audio.optInt("audioid"))));
				audio.put("isbuy", isbuy);
				audiolist.put(audio);
			}
			JSONObject data = new JSONObject().put("audiolist", audiolist);
			if (Data.intParam(form, "needinfo", 0) == 1) {
				JSONObject info = new JSONObject(program.toString());
				info.put("isbuy", isbuy);
				info.put("isfav", ProgramEndpoints.subscribed(form.get("sid"), programId) ? 1 : 0);
				info.put("totalnum", episodes.size());
				data.put("programinfo", info);
			}
			return data;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens an order for a paid program and answers its pay page; the order stays unpaid. */
	static Object purchase(Map<String, String> form) throws Endpoint.ApiError {
		JSONObject user = user(form);
		if (user == null) {
			throw new Endpoint.ApiError("请先登录");
		}
		if (Data.intParam(form, "type", 0) != 1) {
			throw new Endpoint.ApiError("不支持的购买类型");
		}
		String productId = Data.required(form, "productid");
		JSONObject program = Data.find(programs(), "programid", productId, "节目");
		if (program.optInt("chargeActualType") == 0) {
			throw new Endpoint.ApiError("该节目免费，无需购买");
		}
		if (isPaid(user, program.optInt("programid"))) {
			throw new Endpoint.ApiError("您已购买该节目");
		}
		String price = program.optString("android_chargeActualFee");
		if (!price.equals(form.get("price"))) {
			throw new Endpoint.ApiError("价格有误");
		}
		int orderId = orders.size() + 1;
		try {
			orders.add(new JSONObject().put("orderid", orderId).put("userid", user.optInt("userid"))
					.put("productid", program.optInt("programid")).put("price", price));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return "http://radio.example/pay/pay.html?orderid=" + orderId + "&productid=" + productId + "&price=" + price;
	}

	/** Type 3: the signed-in user's buy records, the programs paid for, last paid first. */
	static Object records(Map<String, String> form) throws Endpoint.ApiError {
		JSONObject user = user(form);
		if (user == null) {
			throw new Endpoint.ApiError("请先登录");
		}
		if (!"3".equals(form.get("type"))) {
			throw new Endpoint.ApiError("不支持的记录类型");
		}
		List<Map.Entry<Integer, Long>> bought = new ArrayList<Map.Entry<Integer, Long>>();
		synchronized (PayEndpoints.class) {
			Map<Integer, Long> programs = paid.get(user.optInt("userid"));
			if (programs != null) {
				bought.addAll(new LinkedHashMap<Integer, Long>(programs).entrySet());
			}
		}
		Collections.reverse(bought);
		JSONArray records = new JSONArray();
		try {
			for (Map.Entry<Integer, Long> entry : bought) {
				JSONObject program = Data.find(programs(), "programid", String.valueOf(entry.getKey()), "节目");
				records.put(new JSONObject().put("type", 1).put("programid", entry.getKey())
						.put("programname", program.optString("programname"))
						.put("programlogo", program.optString("programlogo"))
						.put("compere", program.optString("compere")).put("created_at", entry.getValue()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return records;
	}

	/** Records a share (or a comment) on an object. */
	static Object commentPro(Map<String, String> form) throws Endpoint.ApiError {
		JSONObject record = new JSONObject();
		try {
			record.put("id", shareRecords.size() + 1);
			record.put("objectid", Data.required(form, "objectid"));
			record.put("type", Data.required(form, "type"));
			record.put("content", form.get("content"));
			record.put("cate", form.get("cate"));
			record.put("userinfo", form.get("userinfo"));
			record.put("created_at", Data.intParam(form, "created_at", 0));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		shareRecords.add(record);
		return record.optInt("id");
	}
}

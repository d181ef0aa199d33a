/*
 * Stand-in for the app server's program calls: the channel tree (typelist, channels.json), the program
 * categories (categorylist, categories.json), a category's or a channel's programs sorted by the list's
 * tab (categoryprograms), the ranks and a rank's programs (detail, ranks.json), the subjects and a
 * subject's audios (themepage, subjects.json), an uploaded program's audios (listen, ugc_audios.json), and
 * subscribing and unsubscribing a program (passport, whose data is the Base64 of [{channelid, programid}]
 * as CryptoHelper encodes it). Programs and audios are those of PayEndpoints (programs.json, audios.json
 * and the voice stories); a user's subscriptions are the "subscriptions" of their users.json entry, kept
 * by AccountEndpoints, so that its list (the user's subscriptions) shows what passport changed.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ProgramEndpoints {

	static void register(Map<String, Endpoint> api) {
		api.put("typelist", ProgramEndpoints::channels);
		api.put("categorylist", ProgramEndpoints::categories);
		api.put("categoryprograms", ProgramEndpoints::categoryPrograms);
		api.put("detail", ProgramEndpoints::ranks);
		api.put("themepage", ProgramEndpoints::subjects);
		api.put("listen", ProgramEndpoints::uploadedAudios);
		api.put("passport", ProgramEndpoints::subscribe);
	}

	/** The channel tree: each category's channel with its sub-channels. */
	static Object channels(Map<String, String> form) {
		return Data.list("channels");
	}

	/** The categories under categoryid (0: the top ones), a page of them: {list}. */
	static Object categories(Map<String, String> form) throws Endpoint.ApiError {
		JSONArray found = Data.where(Data.list("categories"), "parentid",
				String.valueOf(Data.intParam(form, "categoryid", 0)));
		return object("list", Data.page(found, Data.intParam(form, "page", 1), Data.intParam(form, "percount", 20)));
	}

	/**
	 * The programs of a category (categoryid) or of a channel (channelid), 0 meaning any, sorted by tags
	 * (1: most listened, 2: newest update, 3: most subscribed): {totalCount, list}.
	 */
	static Object categoryPrograms(Map<String, String> form) throws Endpoint.ApiError {
		int categoryId = Data.intParam(form, "categoryid", 0);
		int channelId = Data.intParam(form, "channelid", 0);
		String tags = form.get("tags");
		final String key = "2".equals(tags) ? "lastupdated_at" : "3".equals(tags) ? "favnum" : "listennum";
		List<JSONObject> programs = new ArrayList<JSONObject>();
		JSONArray all = PayEndpoints.programs();
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.optJSONObject(i);
			if ((categoryId == 0 || p.optInt("categoryid") == categoryId)
					&& (channelId == 0 || p.optInt("channelid") == channelId)) {
				programs.add(p);
			}
		}
		sortDescending(programs, key);
		JSONArray list = new JSONArray();
		for (JSONObject p : programs) {
			list.put(listed(p, form));
		}
		JSONObject data = object("list", Data.page(list, Data.intParam(form, "page", 1),
				Data.intParam(form, "percount", 20)));
		return put(data, "totalCount", list.length());
	}

	/** Without resourceid the two rank lists {totalrank, choicerank}; with a rank's id its programs {list}. */
	static Object ranks(Map<String, String> form) throws Endpoint.ApiError {
		JSONArray ranks = Data.list("ranks");
		String rid = form.get("resourceid");
		if (rid == null || rid.isEmpty()) {
			JSONObject data = object("totalrank", Data.where(ranks, "group", "totalrank"));
			return put(data, "choicerank", Data.where(ranks, "group", "choicerank"));
		}
		JSONObject rank = Data.find(ranks, "rid", rid, "排行榜");
		List<JSONObject> programs = new ArrayList<JSONObject>();
		JSONArray all = PayEndpoints.programs();
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.optJSONObject(i);
			if (!rank.has("categoryid") || p.optInt("categoryid") == rank.optInt("categoryid")) {
				programs.add(p);
			}
		}
		sortDescending(programs, rank.optString("sort"));
		JSONArray list = new JSONArray();
		for (JSONObject p : programs) {
			list.put(listed(p, form));
		}
		return object("list", list);
	}

	/** Without themeid a page of the subjects; with a subject's id a page of its audios: {totalCount, list}. */
	static Object subjects(Map<String, String> form) throws Endpoint.ApiError {
		JSONArray subjects = Data.list("subjects");
		String themeId = form.get("themeid");
		int page = Data.intParam(form, "page", 1);
		int per = Data.intParam(form, "percount", 20);
		JSONArray list = new JSONArray();
		try {
			if (themeId == null || themeId.isEmpty() || themeId.equals("0")) {
				for (int i = 0; i < subjects.length(); i++) {
					JSONObject subject = new JSONObject(subjects.getJSONObject(i).toString());
					subject.put("st_num", subject.getJSONArray("audios").length());
					subject.remove("audios");
					list.put(subject);
				}
			} else {
				JSONArray ids = Data.find(subjects, "st_id", themeId, "专题").getJSONArray("audios");
				JSONArray audios = PayEndpoints.audios(form);
				for (int i = 0; i < ids.length(); i++) {
					JSONObject audio = new JSONObject(Data.find(audios, "audioid", ids.getString(i), "音频").toString());
					list.put(audio.put("audio", new JSONArray().put(object("audioid", audio.optInt("audioid")))));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return put(object("list", Data.page(list, page, per)), "totalCount", list.length());
	}

	/** A page of an uploaded program's audios: {totalCount, list}. */
	static Object uploadedAudios(Map<String, String> form) throws Endpoint.ApiError {
		String programId = Data.required(form, "programid");
		Data.find(Data.list("uploads"), "programid", programId, "节目");
		JSONArray audios = Data.where(Data.list("ugc_audios"), "programid", programId);
		JSONObject data = object("list", Data.page(audios, Data.intParam(form, "page", 1),
				Data.intParam(form, "percount", 20)));
		return put(data, "totalCount", audios.length());
	}

	/** Subscribes (type 1) or unsubscribes (type 0) the signed-in user (uid: the sid) to the programs of data. */
	static Object subscribe(Map<String, String> form) throws Endpoint.ApiError {
		String type = Data.required(form, "type");
		JSONArray wanted;
		try {
			wanted = new JSONArray(new String(Base64.getDecoder().decode(Data.required(form, "data")),
					StandardCharsets.UTF_8));
		} catch (JSONException | IllegalArgumentException e) {
			throw new Endpoint.ApiError("参数错误: data");
		}
		synchronized (AccountEndpoints.class) {
			JSONObject user = AccountEndpoints.user("sid", form.get("uid"));
			if (user == null) {
				throw new Endpoint.ApiError("请先登录");
			}
			JSONArray subscriptions = user.optJSONArray("subscriptions");
			if (subscriptions == null) {
				subscriptions = new JSONArray();
				put(user, "subscriptions", subscriptions);
			}
			for (int i = 0; i < wanted.length(); i++) {
				String programId = wanted.optJSONObject(i).optString("programid");
				Data.find(PayEndpoints.programs(), "programid", programId, "节目");
				int at = indexOf(subscriptions, programId);
				if (type.equals("1")) {
					if (at >= 0) {
						throw new Endpoint.ApiError("已经订阅过该节目");
					}
					subscriptions.put(Integer.parseInt(programId));
				} else if (type.equals("0")) {
					if (at < 0) {
						throw new Endpoint.ApiError("没有订阅该节目");
					}
					subscriptions.remove(at);
				} else {
					throw new Endpoint.ApiError("参数错误: type");
				}
			}
		}
		return type.equals("1") ? "订阅成功" : "已取消订阅";
	}

	/** A program as the lists show it: with its newest audio, and isfav for the request's user. */
	static JSONObject listed(JSONObject program, Map<String, String> form) {
		try {
			JSONObject p = withNewest(new JSONObject(program.toString()), form);
			p.put("created_at", p.optInt("lastupdated_at"));
			p.put("liveflag", p.optInt("liveflag"));
			p.put("isreplace", 0);
			p.put("isfav", subscribed(form.get("sid"), p.optString("programid")) ? 1 : 0);
			return p;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** PROGRAM with its newest audio: title, newestTitle, newestTime and audiolist [that audio]. */
	static JSONObject withNewest(JSONObject p, Map<String, String> form) {
		try {
			JSONObject newest = null;
			JSONArray audios = Data.where(PayEndpoints.audios(form), "programid", p.optString("programid"));
			for (int i = 0; i < audios.length(); i++) {
				JSONObject a = audios.getJSONObject(i);
				if (newest == null || a.optInt("order") > newest.optInt("order")) {
					newest = a;
				}
			}
			if (newest != null) {
				p.put("title", newest.optString("title"));
				p.put("newestTitle", newest.optString("title"));
				p.put("newestTime", newest.optLong("updated_at"));
				JSONObject audio = new JSONObject(newest.toString());
				audio.put("audio", new JSONArray().put(object("audioid", audio.optInt("audioid"))));
				p.put("audiolist", new JSONArray().put(audio));
			}
			return p;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean subscribed(String sid, String programId) {
		synchronized (AccountEndpoints.class) {
			JSONObject user = AccountEndpoints.user("sid", sid);
			JSONArray subscriptions = user == null ? null : user.optJSONArray("subscriptions");
			return subscriptions != null && indexOf(subscriptions, programId) >= 0;
		}
	}

	static int indexOf(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++) {
			if (array.optString(i).equals(value)) {
				return i;
			}
		}
		return -1;
	}

	static void sortDescending(List<JSONObject> items, final String key) {
		Collections.sort(items, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong(key), a.optLong(key));
			}
		});
	}

	static JSONObject object(String key, Object value) {
		return put(new JSONObject(), key, value);
	}

	static JSONObject put(JSONObject object, String key, Object value) {
		try {
			return object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

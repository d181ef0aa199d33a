/*
 * Stand-in for the app server's player calls, computed from stubs/data/api (programs.json, audios.json,
 * voicestories.json, scenes.json, comments.json): a program's info (programdetail), its episodes around an
 * episode (programinfo, outside the frame: code 2 when there are no more), the player's cover (itemdetail),
 * related programs (itemchannel), a scene's music (themeinfo), the signed-in user's listen history (record,
 * types 2 add and 1 remove; type 3 stays the buy records'), and the comment host comment.radio.example
 * (get.php: a document's comments, outside the frame; post.php: a new comment, held for review).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerEndpoints {
	/** Comments posted to the comment host, oldest first: {docurl, comment_contents, uname, quote_id}; held for review. */
	public static final List<JSONObject> posted = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** User id → listen history recorded by record (type 2), last first: {itemid, programid}. */
	private static final Map<Integer, JSONArray> histories = new HashMap<Integer, JSONArray>();

	static void register(Map<String, Endpoint> api) {
		api.put("programdetail", PlayerEndpoints::programDetail);
		api.put("itemdetail", PlayerEndpoints::cover);
		api.put("itemchannel", PlayerEndpoints::related);
		api.put("themeinfo", PlayerEndpoints::sceneMusic);
		// after PayEndpoints: type 3 is the buy records
		final Endpoint buyRecords = api.get("record");
		api.put("record", form -> "3".equals(form.get("type")) ? buyRecords.answer(form) : history(form));
		StubServers.raw.put("fm.radio.example" + StubServers.API_PATH + "programinfo.html", PlayerEndpoints::episodes);
		StubServers.raw.put("comment.radio.example/get.php", PlayerEndpoints::comments);
		StubServers.raw.put("comment.radio.example/post.php", PlayerEndpoints::postComment);
	}

	/** A program's category, channel, subscribers and whether the signed-in user subscribes to it. */
	static Object programDetail(Map<String, String> form) throws Endpoint.ApiError {
		String programId = Data.required(form, "programid");
		JSONObject program = Data.find(PayEndpoints.programs(), "programid", programId, "节目");
		return SearchEndpoints.object("programid", program.optInt("programid"), "categoryid", program.optInt("categoryid"),
				"favnum", program.optInt("favnum"), "channelid", program.optInt("channelid"),
				"isfav", ProgramEndpoints.subscribed(form.get("sid"), programId) ? 1 : 0);
	}

	/** The player's background: the episode's big image. */
	static Object cover(Map<String, String> form) throws Endpoint.ApiError {
		JSONObject audio = Data.find(PayEndpoints.audios(form), "itemid", Data.required(form, "itemid"), "音频");
		return SearchEndpoints.object("player_bg", audio.optString("bigimgpath"));
	}

	/** Other programs of the episode's category, most listened first, each with its newest episode. */
	static Object related(Map<String, String> form) throws Endpoint.ApiError {
		JSONObject audio = Data.find(PayEndpoints.audios(form), "itemid", Data.required(form, "itemid"), "音频");
		String categoryId = Data.required(form, "categoryid");
		List<JSONObject> programs = new ArrayList<JSONObject>();
		for (JSONObject p : SearchEndpoints.items(PayEndpoints.programs())) {
			if (p.optString("categoryid").equals(categoryId) && p.optInt("programid") != audio.optInt("programid")) {
				programs.add(p);
			}
		}
		ProgramEndpoints.sortDescending(programs, "listennum");
		JSONArray related = new JSONArray();
		for (JSONObject p : programs) {
			List<JSONObject> episodes = episodesOf(p.optInt("programid"), form);
			if (episodes.isEmpty()) {
				continue;
			}
			JSONObject newest = episodes.get(episodes.size() - 1);
			related.put(SearchEndpoints.object("channelid", p.optInt("channelid"), "categoryid", p.optInt("categoryid"),
					"itemid", newest.optInt("itemid"), "listennum", p.optInt("listennum"), "programid", p.optInt("programid"),
					"favnum", p.optInt("favnum"), "created_at", newest.optLong("updated_at"),
					"programname", p.optString("programname"), "programlogo", p.optString("programlogo"),
					"title", newest.optString("title")));
		}
		return related;
	}

	/** A scene's songs: {list}. */
	static Object sceneMusic(Map<String, String> form) throws Endpoint.ApiError {
		JSONObject scene = Data.find(Data.list("scenes"), "themeid", Data.required(form, "themeid"), "场景");
		JSONArray list = new JSONArray();
		for (JSONObject song : SearchEndpoints.items(scene.optJSONArray("data"))) {
			list.put(ProgramEndpoints.put(HomeEndpoints.copy(song), "liststatus", ""));
		}
		return SearchEndpoints.object("list", list);
	}

	/** Type 2 adds the episodes of content to the user's listen history, type 1 removes them; answers the history. */
	static Object history(Map<String, String> form) throws Endpoint.ApiError {
		JSONObject user = PayEndpoints.user(form);
		if (user == null) {
			throw new Endpoint.ApiError("请先登录");
		}
		String type = Data.required(form, "type");
		if (!type.equals("2") && !type.equals("1")) {
			throw new Endpoint.ApiError("不支持的记录类型");
		}
		JSONArray items;
		try {
			items = new JSONArray(Data.required(form, "content"));
		} catch (JSONException e) {
			throw new Endpoint.ApiError("参数错误: content");
		}
		synchronized (histories) {
			JSONArray old = histories.get(user.optInt("userid"));
			JSONArray kept = new JSONArray();
			if (type.equals("2")) {
				for (JSONObject item : SearchEndpoints.items(items)) {
					kept.put(SearchEndpoints.object("itemid", item.optInt("itemid"), "programid", item.optInt("programid")));
				}
			}
			for (int i = 0; old != null && i < old.length(); i++) {
				JSONObject entry = old.optJSONObject(i);
				if (Data.where(items, "itemid", entry.optString("itemid")).length() == 0) {
					kept.put(entry);
				}
			}
			histories.put(user.optInt("userid"), kept);
			return kept;
		}
	}

	/**
	 * A program's episodes in order (outside the frame): type 1 percount from itemid on, type 3 the percount
	 * after itemid; code 2 and no data when there are none.
	 */
	static void episodes(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		JSONObject answer;
		try {
			try {
				int programId = Data.intParam(form, "programid", 0);
				Data.find(PayEndpoints.programs(), "programid", String.valueOf(programId), "节目");
				List<JSONObject> episodes = episodesOf(programId, form);
				int at = -1;
				for (int i = 0; i < episodes.size(); i++) {
					if (episodes.get(i).optInt("itemid") == Data.intParam(form, "itemid", 0)) {
						at = i;
					}
				}
				if (at < 0) {
					throw new Endpoint.ApiError("音频不存在");
				}
				int per = Data.intParam(form, "percount", 20);
				String type = Data.required(form, "type");
				int from;
				if (type.equals("1")) {
					from = at;
				} else if (type.equals("3")) {
					from = at + 1;
				} else {
					throw new Endpoint.ApiError("参数错误: type");
				}
				JSONArray data = new JSONArray();
				for (int i = from; i < episodes.size() && i < from + per; i++) {
					JSONObject audio = HomeEndpoints.copy(episodes.get(i));
					data.put(audio.put("audio", new JSONArray().put(SearchEndpoints.object("audioid", audio.optInt("audioid")))));
				}
				answer = new JSONObject().put("code", data.length() == 0 ? 2 : 1).put("data", data);
			} catch (Endpoint.ApiError e) {
				answer = new JSONObject().put("code", 0).put("data", e.getMessage());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		StubServers.send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Page p (pagesize a page) of the comments on docurl, newest first: {count, comments, nopass}. */
	static void comments(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		String docUrl = String.valueOf(form.get("docurl"));
		List<JSONObject> all = SearchEndpoints.items(Data.where(Data.list("comments"), "docurl", docUrl));
		ProgramEndpoints.sortDescending(all, "create_time");
		JSONArray nopass = new JSONArray();
		synchronized (posted) {
			for (JSONObject comment : posted) {
				if (docUrl.equals(comment.optString("docurl"))) {
					nopass.put(comment);
				}
			}
		}
		int page = 1;
		int per = 20;
		try {
			page = Data.intParam(form, "p", 1);
			per = Data.intParam(form, "pagesize", 20);
		} catch (Endpoint.ApiError e) {
			StubServers.send(ex, 400, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject answer = SearchEndpoints.object("count", all.size(), "comments", Data.page(new JSONArray(all), page, per),
				"nopass", nopass);
		StubServers.send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A new comment (a reply when quoteId is given) on docUrl, held for review; an empty one is refused (400 Bad Request). */
	static void postComment(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		String content = form.get("content");
		String docUrl = form.get("docUrl");
		if (content == null || content.trim().isEmpty() || docUrl == null || docUrl.isEmpty()) {
			StubServers.send(ex, 400, "text/plain; charset=utf-8", "empty comment".getBytes(StandardCharsets.UTF_8));
			return;
		}
		posted.add(SearchEndpoints.object("docurl", docUrl, "comment_contents", content, "uname", String.valueOf(form.get("ext1")),
				"quote_id", form.containsKey("quoteId") ? form.get("quoteId") : "0",
				"create_time", System.currentTimeMillis() / 1000));
		StubServers.send(ex, 200, "text/html; charset=utf-8", "<html><body>ok</body></html>".getBytes(StandardCharsets.UTF_8));
	}

	/** A program's episodes (audios.json and voicestories.json), first to last. */
	static List<JSONObject> episodesOf(int programId, Map<String, String> form) {
		List<JSONObject> episodes = SearchEndpoints.items(Data.where(PayEndpoints.audios(form), "programid", String.valueOf(programId)));
		Collections.sort(episodes, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Integer.compare(a.optInt("order"), b.optInt("order"));
			}
		});
		return episodes;
	}
}

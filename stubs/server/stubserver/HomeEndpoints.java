/*
 * Stand-in for the app server's start and home calls: the home page (page) computed from
 * stubs/data/api/home.json, whose focus images and rows name programs, audios, scenes and subjects by id
 * (programs.json, audios.json, scenes.json, subjects.json); one audio by id (itemsbyid, for a push); and the
 * statistics switch of the init call (init_v1, init.json), which answers outside the usual frame with code 0
 * for success, as the app reads it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

public class HomeEndpoints {

	static void register(Map<String, Endpoint> api) {
		api.put("page", HomeEndpoints::page);
		api.put("itemsbyid", HomeEndpoints::itemById);
		StubServers.raw.put("fm.radio.example" + StubServers.API_PATH + "init_v1.html", HomeEndpoints::init);
		AdHosts.register();
	}

	/** The home page: focus images, favourite programs and page PAGE of the rows (percount a page). */
	static Object page(Map<String, String> form) throws Endpoint.ApiError {
		int page = Data.intParam(form, "page", 1);
		int per = Data.intParam(form, "percount", 20);
		if (page < 1 || per < 1) {
			throw new Endpoint.ApiError("参数错误: page");
		}
		JSONObject home = (JSONObject) Data.api("home");
		try {
			JSONArray focus = new JSONArray();
			JSONArray images = home.getJSONArray("focus");
			for (int i = 0; i < images.length(); i++) {
				focus.put(focusImage(images.getJSONObject(i), form));
			}
			JSONArray fav = new JSONArray();
			JSONArray favIds = home.getJSONArray("fav");
			for (int i = 0; i < favIds.length(); i++) {
				fav.put(program(favIds.getInt(i)));
			}
			JSONArray slabs = new JSONArray();
			JSONArray rows = Data.page(home.getJSONArray("slabs"), page, per);
			for (int i = 0; i < rows.length(); i++) {
				slabs.put(row(rows.getJSONObject(i), form));
			}
			return new JSONObject().put("focus", new JSONObject().put("data", focus)).put("fav", fav).put("slabs", slabs);
		} catch (JSONException e) {
			throw new IllegalStateException("home.json", e);
		}
	}

	/** A focus image with what its type names: an audio (2), a program (6) or a subject (16). */
	static JSONObject focusImage(JSONObject image, Map<String, String> form) throws JSONException, Endpoint.ApiError {
		JSONObject out;
		switch (image.getInt("type")) {
			case 2:
				out = audio(image.getInt("itemid"), form);
				break;
			case 6:
				JSONObject program = program(image.getInt("programid"));
				out = new JSONObject().put("programid", program.get("programid")).put("categoryid", program.get("categoryid"));
				break;
			case 16:
				out = copy(subject(image.getInt("st_id")));
				break;
			default:
				out = new JSONObject();
		}
		return merge(out, image);
	}

	/** A row of the home page, its items looked up by rectype and id. */
	static JSONObject row(JSONObject slab, Map<String, String> form) throws JSONException, Endpoint.ApiError {
		JSONObject row = new JSONObject();
		for (String key : new String[] {"sid", "sname", "position", "categoryid", "channelid", "channelname"}) {
			row.put(key, slab.opt(key));
		}
		JSONArray data = new JSONArray();
		JSONArray items = slab.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			int id = item.getInt("id");
			JSONObject out;
			switch (item.getInt("rectype")) {
				case 1:
					out = audio(id, form);
					out.put("subtitle", out.optInt("listennum") + "次收听");
					break;
				case 2:
				case 3:
					out = copy(program(id));
					out.put("subtitle", out.optInt("listennum") + "次收听");
					break;
				case 4:
					out = copy(Data.find(Data.list("scenes"), "themeid", String.valueOf(id), "场景"));
					out.put("subtitle", out.optString("description"));
					break;
				case 7:
					out = copy(subject(id));
					out.put("subtitle", out.optInt("st_listennum") + "次收听");
					break;
				default:
					throw new IllegalStateException("home.json: rectype " + item.get("rectype"));
			}
			data.put(merge(out, item));
		}
		return row.put("data", data);
	}

	/** One audio by itemid, with the "audio" list the app reads its audioid from. */
	static Object itemById(Map<String, String> form) throws Endpoint.ApiError {
		try {
			return audio(Integer.parseInt(Data.required(form, "itemid")), form);
		} catch (NumberFormatException | JSONException e) {
			throw new Endpoint.ApiError("参数错误: itemid");
		}
	}

	static JSONObject audio(int itemid, Map<String, String> form) throws JSONException, Endpoint.ApiError {
		JSONObject audio = copy(Data.find(PayEndpoints.audios(form), "itemid", String.valueOf(itemid), "音频"));
		return audio.put("audio", new JSONArray().put(new JSONObject().put("audioid", audio.getInt("audioid"))));
	}

	static JSONObject program(int programid) throws Endpoint.ApiError {
		return Data.find(Data.list("programs"), "programid", String.valueOf(programid), "节目");
	}

	static JSONObject subject(int id) throws Endpoint.ApiError {
		return Data.find(Data.list("subjects"), "st_id", String.valueOf(id), "专题");
	}

	static JSONObject copy(JSONObject item) {
		try {
			return new JSONObject(item.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** INTO with the keys of FROM put over it (the home entry's own title, image, rectype...). */
	static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
		for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
			String key = keys.next();
			if (!key.equals("id") && !key.equals("items")) {
				into.put(key, from.get(key));
			}
		}
		return into;
	}

	/** The init call (a GET): {"code":0,"data":{isOpen, times}} from init.json. */
	static void init(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		try {
			JSONObject answer = new JSONObject().put("code", 0).put("data", Data.api("init"));
			StubServers.send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

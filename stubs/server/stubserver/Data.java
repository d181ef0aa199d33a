/*
 * Stand-in servers' data: reads the JSON files of stubs/data, and pages and looks up their items.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class Data {
	static final File DIR = new File(System.getProperty("stubs.dir", "stubs"), "data");

	public static File file(String path) {
		return new File(DIR, path);
	}

	public static String text(String path) {
		try {
			return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("stub data " + path, e);
		}
	}

	/** The JSON array or object of stubs/data/api/NAME.json. */
	public static Object api(String name) {
		try {
			String s = text("api/" + name + ".json").trim();
			return s.startsWith("[") ? new JSONArray(s) : new JSONObject(s);
		} catch (JSONException e) {
			throw new IllegalStateException("stub data " + name, e);
		}
	}

	public static JSONArray list(String name) {
		return (JSONArray) api(name);
	}

	/** The items of ARRAY whose KEY equals VALUE (compared as strings). */
	public static JSONArray where(JSONArray array, String key, String value) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null && String.valueOf(value).equals(item.optString(key))) {
				out.put(item);
			}
		}
		return out;
	}

	/** The first item of ARRAY whose KEY equals VALUE, or an ApiError naming WHAT. */
	public static JSONObject find(JSONArray array, String key, String value, String what) throws Endpoint.ApiError {
		JSONArray found = where(array, key, value);
		if (found.length() == 0) {
			throw new Endpoint.ApiError(what + "不存在");
		}
		return found.optJSONObject(0);
	}

	/** Page PAGE (from 1) of PER items of ARRAY; past the last page, an empty array. */
	public static JSONArray page(JSONArray array, int page, int per) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, (page - 1) * per); i < array.length() && i < page * per; i++) {
			out.put(array.opt(i));
		}
		return out;
	}

	public static int intParam(Map<String, String> form, String key, int fallback) throws Endpoint.ApiError {
		String v = form.get(key);
		if (v == null || v.isEmpty()) {
			return fallback;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new Endpoint.ApiError("参数错误: " + key);
		}
	}

	public static String required(Map<String, String> form, String key) throws Endpoint.ApiError {
		String v = form.get(key);
		if (v == null || v.isEmpty()) {
			throw new Endpoint.ApiError("参数错误: " + key);
		}
		return v;
	}
}

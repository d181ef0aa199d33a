/*
 * Stand-in for the launch-ad servers, which are not rebuilt: the ad host (ads.example/coverFMAdversApi) and
 * its fallback (deliver1.example/getmicode) answer the ads of stubs/data/ads.json that are running now (the
 * fallback only those named in adids), or the "no ad" entry (adId "0") when none is; the log host
 * (deliver3g.example/LogReceiver/savelog) takes the daily client report; the exposure host
 * (ifengad.3g.tortemex.com) takes every exposure hit, and the stats host (stat.radio.example) every record of
 * the app's, alike. StubServers.requests keeps what each received.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdHosts {

	static void register() {
		StubServers.raw.put("ads.example/coverFMAdversApi", AdHosts::cover);
		StubServers.raw.put("deliver1.example/getmicode", AdHosts::micode);
		StubServers.raw.put("deliver3g.example/LogReceiver/savelog", AdHosts::saveLog);
		StubServers.raw.put("ifengad.3g.tortemex.com", AdHosts::exposure);
		StubServers.raw.put("stat.radio.example", AdHosts::exposure);
	}

	static void cover(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		for (String key : new String[] {"os", "screen", "gv", "uid"}) {
			if (form.get(key) == null || form.get(key).isEmpty()) {
				text(ex, 400, "missing " + key);
				return;
			}
		}
		json(ex, running(ads("cover"), null));
	}

	static void micode(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		String adids = form.get("adids");
		if (adids == null || adids.isEmpty()) {
			text(ex, 400, "missing adids");
			return;
		}
		json(ex, running(ads("micode"), Arrays.asList(adids.split(","))));
	}

	static void saveLog(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		try {
			JSONObject info = new JSONObject(String.valueOf(form.get("clientInfo")));
			if (info.optString("uid").isEmpty()) {
				text(ex, 400, "no uid");
			} else {
				text(ex, 200, "ok");
			}
		} catch (JSONException e) {
			text(ex, 400, "bad clientInfo");
		}
	}

	static void exposure(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		text(ex, 200, "ok");
	}

	static JSONArray ads(String list) {
		try {
			return new JSONObject(Data.text("ads.json")).getJSONArray(list);
		} catch (JSONException e) {
			throw new IllegalStateException("ads.json", e);
		}
	}

	/** The ads of ALL running now (and named in IDS, if given), else the one "no ad" entry. */
	static JSONArray running(JSONArray all, List<String> ids) {
		long now = System.currentTimeMillis() / 1000;
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject ad = all.optJSONObject(i);
			JSONObject when = ad.optJSONObject("adConditions");
			String id = ad.optJSONObject("adAction").optString("adId");
			if (when != null && when.optLong("start") <= now && now <= when.optLong("end") && (ids == null || ids.contains(id))) {
				out.put(ad);
			}
		}
		if (out.length() == 0) {
			try {
				out.put(new JSONObject().put("adAction", new JSONObject().put("adId", "0")));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return out;
	}

	static void json(HttpExchange ex, JSONArray body) throws IOException {
		StubServers.send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void text(HttpExchange ex, int status, String body) throws IOException {
		StubServers.send(ex, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}

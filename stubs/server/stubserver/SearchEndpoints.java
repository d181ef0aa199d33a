/*
 * Stand-in for the app server's search and music calls. Search: the hot words (hotwords: the most listened
 * programs but the voice stories), programs by name (newkeywordsearch; type 3 the voice stories' category,
 * any other type the other categories) and audios by title (keysearch), from the programs and audios of
 * PayEndpoints. Music, from music.json (songs, singers, albums, the music home's categories and their tags
 * and rankings) and the player's scenes.json: songs by name (songnamesearch), singers by name (singersearch),
 * the music home (categoryindex of category 4: its categories, then the scenes), a category's tags or
 * rankings (categorydetail), a tag's singers (categorylist of a tag id; any other id is ProgramEndpoints'
 * program categories), a singer (singerdetail) and its albums (singersongs), and the songs of an album, a
 * ranking or a singer (userpagelist, type album|category|singer). Lists are paged by page and percount and
 * answer {list, totalCount}; a search without its keyword is an error.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SearchEndpoints {
	/** The category id of music in the app's channel tree (ActivityLauncher.openMusic). */
	static final int MUSIC_CATEGORY = 4;

	static void register(Map<String, Endpoint> api) {
		api.put("hotwords", SearchEndpoints::hotWords);
		api.put("newkeywordsearch", SearchEndpoints::searchPrograms);
		api.put("keysearch", SearchEndpoints::searchAudios);
		api.put("songnamesearch", SearchEndpoints::searchSongs);
		api.put("singersearch", SearchEndpoints::searchSingers);
		api.put("categoryindex", SearchEndpoints::musicHome);
		api.put("categorydetail", SearchEndpoints::categoryDetail);
		// after ProgramEndpoints: a music tag's id is answered here, any other by its program categories
		api.put("categorylist", form -> isTag(form) ? tagSingers(form) : ProgramEndpoints.categories(form));
		api.put("singerdetail", SearchEndpoints::singerDetail);
		api.put("singersongs", SearchEndpoints::singerAlbums);
		api.put("userpagelist", SearchEndpoints::songsOf);
	}

	/** The ten most listened programs (not voice stories): {hotWords: [{hotword, programid}]}. */
	static Object hotWords(Map<String, String> form) {
		List<JSONObject> programs = new ArrayList<JSONObject>();
		for (JSONObject p : items(PayEndpoints.programs())) {
			if (p.optInt("categoryid") != 3) {
				programs.add(p);
			}
		}
		Collections.sort(programs, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("listennum"), a.optLong("listennum"));
			}
		});
		JSONArray words = new JSONArray();
		for (JSONObject p : programs.subList(0, Math.min(10, programs.size()))) {
			words.put(object("hotword", p.optString("programname"), "programid", p.optInt("programid")));
		}
		return object("hotWords", words);
	}

	static Object searchPrograms(Map<String, String> form) throws Endpoint.ApiError {
		String keyword = Data.required(form, "keyword");
		boolean stories = "3".equals(form.get("type"));
		JSONArray found = new JSONArray();
		for (JSONObject p : items(PayEndpoints.programs())) {
			if ((p.optInt("categoryid") == 3) == stories && p.optString("programname").contains(keyword)) {
				found.put(p);
			}
		}
		return paged(found, form);
	}

	static Object searchAudios(Map<String, String> form) throws Endpoint.ApiError {
		return paged(matching(PayEndpoints.audios(form), "title", Data.required(form, "keyvalue")), form);
	}

	static Object searchSongs(Map<String, String> form) throws Endpoint.ApiError {
		return paged(songs(matching(music("songs"), "songname", Data.required(form, "songname"))), form);
	}

	static Object searchSingers(Map<String, String> form) throws Endpoint.ApiError {
		return paged(singers(matching(music("singers"), "singername", Data.required(form, "singername"))), form);
	}

	/** Music's index page: the music categories, then the scenes. */
	static Object musicHome(Map<String, String> form) throws Endpoint.ApiError {
		if (Data.intParam(form, "categoryid", 0) != MUSIC_CATEGORY) {
			throw new Endpoint.ApiError("分类不存在");
		}
		JSONArray list = music("categories");
		for (JSONObject scene : items(Data.list("scenes"))) {
			list.put(scene);
		}
		return paged(list, form);
	}

	/** A music category's tags or rankings: data is their array. */
	static Object categoryDetail(Map<String, String> form) throws Endpoint.ApiError {
		return Data.where(music("tags"), "parentid", Data.required(form, "categoryid"));
	}

	static boolean isTag(Map<String, String> form) {
		return Data.where(music("tags"), "categoryid", String.valueOf(form.get("categoryid"))).length() > 0;
	}

	static Object tagSingers(Map<String, String> form) throws Endpoint.ApiError {
		return paged(singers(Data.where(music("singers"), "categoryid", form.get("categoryid"))), form);
	}

	static Object singerDetail(Map<String, String> form) throws Endpoint.ApiError {
		JSONArray one = new JSONArray().put(Data.find(music("singers"), "singerid", Data.required(form, "singerid"), "歌手"));
		return singers(one).opt(0);
	}

	/** A singer's albums: {list: [{albumid, albumname, imgurl, singername}], totalCount}. */
	static Object singerAlbums(Map<String, String> form) throws Endpoint.ApiError {
		JSONObject singer = Data.find(music("singers"), "singerid", Data.required(form, "singerid"), "歌手");
		JSONArray albums = new JSONArray();
		for (JSONObject a : items(Data.where(music("albums"), "singerid", singer.optString("singerid")))) {
			albums.put(object("albumid", a.optInt("albumid"), "albumname", a.optString("albumname"),
					"imgurl", a.optString("imgurl"), "singername", singer.optString("singername")));
		}
		return paged(albums, form);
	}

	/** The songs of an album, a ranking (type category) or a singer. */
	static Object songsOf(Map<String, String> form) throws Endpoint.ApiError {
		String type = form.get("type");
		String id = Data.required(form, "id");
		JSONArray found;
		if ("album".equals(type)) {
			found = Data.where(music("songs"), "albumid", id);
		} else if ("singer".equals(type)) {
			found = Data.where(music("songs"), "singerid", id);
		} else if ("category".equals(type)) {
			found = new JSONArray();
			for (JSONObject s : items(music("songs"))) {
				JSONArray rankings = s.optJSONArray("rankings");
				for (int i = 0; i < rankings.length(); i++) {
					if (id.equals(rankings.optString(i))) {
						found.put(s);
					}
				}
			}
		} else {
			throw new Endpoint.ApiError("参数错误: type");
		}
		return paged(songs(found), form);
	}

	static JSONArray music(String part) {
		return ((JSONObject) Data.api("music")).optJSONArray(part);
	}

	/** Songs as the app reads a Music: the singer's and the album's names and the album image filled in. */
	static JSONArray songs(JSONArray songs) {
		JSONArray out = new JSONArray();
		for (JSONObject s : items(songs)) {
			JSONObject singer = Data.where(music("singers"), "singerid", s.optString("singerid")).optJSONObject(0);
			JSONObject album = Data.where(music("albums"), "albumid", s.optString("albumid")).optJSONObject(0);
			out.put(object("songid", s.optString("songid"), "songname", s.optString("songname"),
					"streamurl", s.optString("streamurl"), "singername", singer.optString("singername"),
					"albumname", album.optString("albumname"), "albumimg", album.optString("imgurl"),
					"liststatus", ""));
		}
		return out;
	}

	/** Singers with their counts of songs and albums. */
	static JSONArray singers(JSONArray singers) {
		JSONArray out = new JSONArray();
		try {
			for (JSONObject s : items(singers)) {
				JSONObject singer = new JSONObject(s.toString());
				singer.put("songcount", Data.where(music("songs"), "singerid", s.optString("singerid")).length());
				singer.put("albumcount", Data.where(music("albums"), "singerid", s.optString("singerid")).length());
				out.put(singer);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	static JSONArray matching(JSONArray array, String key, String keyword) {
		JSONArray out = new JSONArray();
		for (JSONObject item : items(array)) {
			if (item.optString(key).contains(keyword.trim())) {
				out.put(item);
			}
		}
		return out;
	}

	static JSONObject paged(JSONArray list, Map<String, String> form) throws Endpoint.ApiError {
		return object("list", Data.page(list, Data.intParam(form, "page", 1), Data.intParam(form, "percount", 20)),
				"totalCount", list.length());
	}

	static List<JSONObject> items(JSONArray array) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.optJSONObject(i));
		}
		return out;
	}

	static JSONObject object(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				o.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}
}

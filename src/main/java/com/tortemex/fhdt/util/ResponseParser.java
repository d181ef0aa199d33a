/*
 * Turns JSON responses from the server into the app's entity objects: programs, audio items,
 * users, comments, VIP levels, purchase records, categories, music, scenes, subjects and the
 * combined home screen. One lazily created instance exposes all the parse methods. Most of them
 * catch parse failures, print the stack trace and return whatever they had built so far rather
 * than throwing. Shared helpers such as parseAudio, parseProgram, parseProgramItem,
 * parseThemeScene and parseSubject are reused by the list and home-screen parsers, so a change to
 * one of them alters several responses. The last three methods store and read the raw user JSON
 * and the user type through PreferenceHelper under fixed keys.
 */
package com.tortemex.fhdt.util;

import android.text.TextUtils;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.BuyRecord;
import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.FocusImage;
import com.tortemex.fhdt.entity.MainRow;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.MusicAlbum;
import com.tortemex.fhdt.entity.MusicCategory;
import com.tortemex.fhdt.entity.NewMain;
import com.tortemex.fhdt.entity.Parent;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.entity.User;
import com.tortemex.fhdt.entity.Vip;
import com.tortemex.fhdt.entity.PlayableAudio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only field is the static instance, so no parse call keeps state that a later call could see.
 */
public class ResponseParser {

	/**
	 * Stays null until the first getInstance call creates the single instance.
	 */
	private static ResponseParser instance = null;

	/**
	 * The outer null check avoids taking the lock once the instance exists. The inner check stops
	 * two threads that both saw null from each creating an instance.
	 */
	public static ResponseParser getInstance() {
		if (instance == null) {
			synchronized (ResponseParser.class) {
				if (instance == null) {
					instance = new ResponseParser();
				}
			}
		}
		return instance;
	}

	/**
	 * Private, so the only way to get an instance is through getInstance.
	 */
	private ResponseParser() {
	}

	/**
	 * Reads the top-level "list" array. programid, programname, programlogo, channelid, compere,
	 * lastupdated_at and liveflag use strict getters, so an entry missing any of them throws. The
	 * outer catch then ends the loop and returns only the programs parsed before that entry.
	 */
	public List<Program> parseProgramList(JSONObject o) {
		List<Program> programList = new ArrayList<Program>();
		try {
			JSONArray array = o.getJSONArray("list");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject p = array.getJSONObject(i);
				Program dp = new Program();
				dp.setProgramId(p.getInt("programid"));
				dp.setCategoryid(p.optInt("categoryid"));
				dp.setProgramName(p.getString("programname"));
				dp.setThumbimg(p.getString("programlogo"));
				dp.setChannelId(p.getInt("channelid"));
				dp.setNewestItemId(p.optInt("itemid"));
				dp.setCompere(p.getString("compere"));
				dp.setUpdateTime(p.getInt("lastupdated_at"));
				dp.setLiveFlag(p.getInt("liveflag"));

				// The isNull guard means a missing or JSON-null value neither throws from getInt
				// nor overwrites the Program's own default.
				if (!p.isNull("chargeActualType")) {
					dp.setChargeActualType(p.getInt("chargeActualType"));
				}
				dp.setStatus(p.optInt("status"));

				if (!p.isNull("newestTitle")) {
					dp.setNewestTitle(p.optString("newestTitle"));
				}

				if (!p.isNull("newestTime")) {
					dp.setNewestTime(p.optLong("newestTime"));
				}

				// Each nested entry goes through parseAudio, which returns null when the entry has
				// no "audio" array; such entries are dropped. A non-object entry is logged and
				// skipped without aborting the surrounding program.
				if (!p.isNull("audiolist")) {
					JSONArray audios = p.optJSONArray("audiolist");
					List<AudioItem> list = new ArrayList<AudioItem>();
					int aLen = audios.length();
					for (int j = 0; j < aLen; j++) {
						try {
							AudioItem item = parseAudio(audios.getJSONObject(j));
							if (item != null)
								list.add(item);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The audio list is attached only when "audiolist" is present, so programs
					// without it keep whatever the Program holds by default.
					dp.setAudios(list);
				}

				dp.setTotalNum(p.optInt("totalnum"));
				programList.add(dp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return programList;
	}

	/**
	 * Expects the array nested as data.list. Every field uses an opt getter, so missing keys
	 * become 0 or an empty string instead of ending the loop. Only a missing data or list, or a
	 * non-object entry, stops parsing early.
	 */
	public List<Program> parseProgramListData(JSONObject o) {
		List<Program> programList = new ArrayList<Program>();
		try {
			JSONArray array = o.getJSONObject("data").getJSONArray("list");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject p = array.getJSONObject(i);
				Program dp = new Program();
				dp.setProgramId(p.optInt("programid"));
				dp.setCategoryid(p.optInt("categoryid"));
				dp.setIsFav(p.optInt("isfav"));
				dp.setProgramName(p.optString("programname"));
				dp.setThumbimg(p.optString("programlogo"));
				dp.setChannelId(p.optInt("channelid"));
				dp.setCompere(p.optString("compere"));
				dp.setUpdateTime(p.optInt("lastupdated_at"));
				dp.setLiveFlag(p.optInt("liveflag"));
				dp.setFavNum(p.optInt("favnum"));
				dp.setChargeActualType(p.optInt("chargeActualType"));
				dp.setStatus(p.optInt("status"));
				dp.setNewestTitle(p.optString("newestTitle"));
				dp.setNewestTime(p.optLong("newestTime"));
				programList.add(dp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return programList;
	}

	public List<Program> parseProgramListOptional(JSONObject o) {
		List<Program> programList = new ArrayList<Program>();
		try {
			JSONArray array = null;

			// Prefers a non-null "list" array and falls back to a "data" array. With neither,
			// array stays null and an empty list is returned.
			if (!o.isNull("list")) {
				array = o.getJSONArray("list");
			} else if (!o.isNull("data")) {
				array = o.getJSONArray("data");
			}

			if (array != null) {
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject p = array.getJSONObject(i);
					Program dp = new Program();
					dp.setProgramId(p.optInt("programid"));
					dp.setCategoryid(p.optInt("categoryid"));
					dp.setIsFav(p.optInt("isfav"));
					dp.setProgramName(p.optString("programname"));
					dp.setThumbimg(p.optString("programlogo"));
					dp.setChannelId(p.optInt("channelid"));
					dp.setCompere(p.optString("compere"));
					// When both timestamps are present, updated_at wins because it is written
					// second. For example, lastupdated_at 100 and updated_at 200 give 200. When
					// neither is present, the Program keeps its default update time.
					if (!p.isNull("lastupdated_at")) {
						dp.setUpdateTime(p.optInt("lastupdated_at"));
					}
					if (!p.isNull("updated_at")) {
						dp.setUpdateTime(p.optInt("updated_at"));
					}
					dp.setLiveFlag(p.optInt("liveflag"));
					dp.setFavNum(p.optInt("favnum"));
					dp.setChargeActualType(p.optInt("chargeActualType"));
					dp.setStatus(p.optInt("status"));
					dp.setNewestTitle(p.optString("newestTitle"));
					dp.setNewestTime(p.optLong("newestTime"));
					dp.setListennum(p.optInt("listennum"));
					dp.setIntroduce(p.optString("info"));
					dp.setTotalNum(p.optInt("totalnum"));
					programList.add(dp);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return programList;
	}

	/**
	 * Uses no try block: opt getters are used throughout, a missing "list" yields an empty list,
	 * and non-object entries are skipped. The entry's "title" field is stored as the program's
	 * newest title.
	 */
	public List<Program> parseFavProgramList(JSONObject jsonObject) {
		List<Program> programList = new ArrayList<Program>();
		JSONObject json;
		JSONArray array = jsonObject.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				json = array.optJSONObject(i);
				if (json != null) {
					Program dp = new Program();
					dp.setProgramId(json.optInt("programid"));
					dp.setProgramName(json.optString("programname"));
					dp.setThumbimg(json.optString("programlogo"));
					dp.setCompere(json.optString("compere"));
					dp.setCreateTime(json.optInt("created_at"));
					dp.setNewestTitle(json.optString("title"));
					dp.setIsreplace(json.optInt("isreplace"));
					dp.setIntroduce(json.optString("info"));
					dp.setFavNum(json.optInt("favnum"));
					dp.setIsFav(json.optInt("isfav"));
					programList.add(dp);
				}
			}
		}
		return programList;
	}

	/**
	 * Builds one Program from opt getters only, so it always returns a non-null object even when
	 * keys are missing. programlogo fills both the logo and the thumbnail, and the fee is kept as
	 * the string from android_chargeActualFee.
	 */
	public Program parseProgram(JSONObject o) {
		Program p = new Program();
		try {
			p.setProgramId(o.optInt("programid"));
			p.setCategoryid(o.optInt("categoryid"));
			p.setProgramName(o.optString("programname"));
			p.setLogo(o.optString("programlogo"));
			p.setThumbimg(o.optString("programlogo"));
			p.setStatus(o.optInt("status"));
			p.setChannelId(o.optInt("channelid"));
			p.setChannelName(o.optString("channelname"));
			p.setFavNum(o.optInt("favnum"));
			p.setUpdateTime(o.optInt("lastupdated_at"));
			p.setCompere(o.optString("compere"));
			p.setIntroduce(o.optString("info"));
			p.setChargeActualType(o.optInt("chargeActualType"));
			p.setChargeActualFee(o.optString("android_chargeActualFee"));
			p.setIsFav(o.optInt("isfav"));
			p.setIsbuy(o.optInt("isbuy"));
			p.setTotalNum(o.optInt("totalnum"));
			p.setListennum(o.optInt("listennum"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}

	/**
	 * Delegates the "list" array to parseAudioArray. If "list" is missing, the exception is logged
	 * and an empty list is returned.
	 */
	public List<AudioItem> parseAudioList(JSONObject o) {
		List<AudioItem> audioList = new ArrayList<AudioItem>();
		try {
			JSONArray array = o.getJSONArray("list");
			audioList = parseAudioArray(array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return audioList;
	}

	/**
	 * Parses the raw response text first and then takes its top-level "data" array. Malformed text
	 * or a missing "data" key both end in an empty list.
	 */
	public List<AudioItem> parseAudioListFromString(String responseInfo) {
		List<AudioItem> audioList = new ArrayList<AudioItem>();
		try {

			JSONObject json = new JSONObject(responseInfo);

			JSONArray array = json.getJSONArray("data");
			audioList = parseAudioArray(array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return audioList;
	}

	/**
	 * A null array gives an empty list. Entries that parseAudio rejects (no "audio" array) are
	 * dropped, and a non-object entry is logged and skipped so the remaining entries are still
	 * parsed.
	 */
	public List<AudioItem> parseAudioArray(JSONArray array) {
		List<AudioItem> audioList = new ArrayList<AudioItem>();
		if (array != null) {
			int len = array.length();
			for (int i = 0; i < len; i++) {
				try {
					AudioItem b = parseAudio(array.getJSONObject(i));
					if (b != null)
						audioList.add(b);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return audioList;
	}

	/**
	 * Every field uses a strict getter, and the User is created before the try block, so a missing
	 * key stops parsing but still returns a partly filled User. For example, if "city" is absent,
	 * sid, id, name, mail and province are set, but sex and the subscriptions are not.
	 */
	public User parseUser(JSONObject o) {
		User u = new User();
		try {
			JSONObject data = o.getJSONObject("data");
			u.setSid(data.getString("sid"));
			u.setId(data.getInt("userid"));
			u.setName(data.getString("username"));
			u.setMail(data.getString("email"));
			u.setProvince(data.getString("province"));
			u.setCity(data.getString("city"));
			u.setSex(data.getInt("sex"));
			// required属性，必须有
			JSONArray bdinfo = data.getJSONArray("bdinfo");
			// Each string in bdinfo is added as a subscription, in array order.
			if(bdinfo != null && bdinfo.length() > 0){
				int len = bdinfo.length();
				for (int i = 0; i < len; i++)
					u.addSubscription(bdinfo.getString(i));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return u;
	}

	/**
	 * userid, username, vipLeverid and vipEndDate are strict, while the other fields fall back to
	 * 0 or an empty string. Because vipLeverid is read before vipEndDate, a response lacking only
	 * vipEndDate still returns the level without the end date.
	 */
	public User parseUserInfo(JSONObject o){
		User u = new User();
		try {
			JSONObject data = o.getJSONObject("data");
			u.setSid(data.optString("sid"));
			u.setId(data.getInt("userid"));
			u.setName(data.getString("username"));
			u.setMail(data.optString("email"));
			u.setSex(data.optInt("sex"));
			u.setProvince(data.optString("province"));
			u.setCity(data.optString("city"));
			u.setVipLeverid(data.getInt("vipLeverid"));
			u.setVipEndDate(data.getLong("vipEndDate"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return u;
	}
	
	/**
	 * Returns null, not an empty list, whenever nothing was collected: count is absent or 0, the
	 * comments array is empty, or parsing fails before the first entry. Callers must check for
	 * null. Entries parsed before a later failure are still returned.
	 */
	public List<Comment> parseComments(String rowData) {
		List<Comment> comments = null;
		try {
			comments = new ArrayList<Comment>();
			JSONObject obj = new JSONObject(rowData);
			// The comments array is read only when count is present and non-zero. A non-zero count
			// with no "comments" key throws, and that ends with a null result.
			if (!obj.isNull("count") && obj.getInt("count") != 0) {
				JSONArray jsonComments = obj.getJSONArray("comments");
				int length = jsonComments.length();
				for (int i = 0; i < length; i++) {
					// parseComment creates the Comment before reading any field, so a non-null
					// entry is added even if some of its fields failed to parse.
					comments.add(parseComment(jsonComments.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comments != null && comments.size() > 0 ? comments : null;
	}

	/**
	 * Each field is read only when present and not null, so absent keys keep the Comment's
	 * defaults. A type mismatch on any key stops the remaining fields, but the partly filled
	 * Comment is still returned.
	 */
	private Comment parseComment(JSONObject obj) {
		Comment comment = null;
		try {
			comment = new Comment();
			if (!obj.isNull("doc_url")) {
				comment.setDoc_url(obj.getString("doc_url"));
			}
			if (!obj.isNull("doc_name")) {
				comment.setDoc_name(obj.getString("doc_name"));
			}
			if (!obj.isNull("comment_contents")) {
				comment.setComment_contents(obj.getString("comment_contents"));
			}
			if (!obj.isNull("quote_id")) {
				comment.setQuote_id(obj.getInt("quote_id"));
			}
			if (!obj.isNull("uname")) {
				comment.setUname(obj.getString("uname"));
			}
			if (!obj.isNull("comment_date")) {
				comment.setComment_date(obj.getString("comment_date"));
			}
			if (!obj.isNull("ip_from")) {
				comment.setIp_from(obj.getString("ip_from"));
			}
			// create_time and last_update_time both write the same property. When both are
			// present, last_update_time wins because it is written later. For example, create_time
			// 10 and last_update_time 20 give 20, and create_time alone gives 10.
			if (!obj.isNull("create_time")) {
				comment.setLast_update_time(obj.getLong("create_time"));
			}
			if (!obj.isNull("last_update_time")) {
				comment.setLast_update_time(obj.getLong("last_update_time"));
			}
			if (!obj.isNull("add_time")) {
				comment.setAdd_time(obj.getLong("add_time"));
			}
			if (!obj.isNull("ext1")) {
				comment.setExt1(obj.getString("ext1"));
			}
			if (!obj.isNull("parent")) {
				List<Parent> list = new ArrayList<Parent>();
				JSONArray arr = obj.getJSONArray("parent");
				int length = arr.length();
				for (int i = 0; i < length; i++) {
					// Each parent is inserted at index 0, so the list ends up in the reverse of
					// the JSON order. For example, [a, b, c] becomes [c, b, a].
					list.add(0, parseParent(arr.getJSONObject(i)));
				}
				comment.setParent(list);
			}
			if (!obj.isNull("comment_id")) {
				comment.setComment_id(obj.getInt("comment_id"));
			}
			if (!obj.isNull("article_id")) {
				comment.setArticle_id(obj.getInt("article_id"));
			}
			if (!obj.isNull("id")) {
				comment.setId(obj.getInt("id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comment;
	}

	/**
	 * Parses the same fields as parseComment, including the create_time fallback for
	 * last_update_time. It reads no nested parents and no "id", and it returns the partly filled
	 * Parent if a field fails.
	 */
	private Parent parseParent(JSONObject obj) {
		Parent parent = null;
		try {
			parent = new Parent();
			if (!obj.isNull("doc_url")) {
				parent.setDoc_url(obj.getString("doc_url"));
			}
			if (!obj.isNull("doc_name")) {
				parent.setDoc_name(obj.getString("doc_name"));
			}
			if (!obj.isNull("comment_contents")) {
				parent.setComment_contents(obj.getString("comment_contents"));
			}
			if (!obj.isNull("quote_id")) {
				parent.setQuote_id(obj.getInt("quote_id"));
			}
			if (!obj.isNull("uname")) {
				parent.setUname(obj.getString("uname"));
			}
			if (!obj.isNull("comment_date")) {
				parent.setComment_date(obj.getString("comment_date"));
			}
			if (!obj.isNull("ip_from")) {
				parent.setIp_from(obj.getString("ip_from"));
			}
			if (!obj.isNull("create_time")) {
				parent.setLast_update_time(obj.getLong("create_time"));
			}
			if (!obj.isNull("last_update_time")) {
				parent.setLast_update_time(obj.getLong("last_update_time"));
			}
			if (!obj.isNull("add_time")) {
				parent.setAdd_time(obj.getLong("add_time"));
			}
			if (!obj.isNull("ext1")) {
				parent.setExt1(obj.getString("ext1"));
			}
			if (!obj.isNull("comment_id")) {
				parent.setComment_id(obj.getInt("comment_id"));
			}
			if (!obj.isNull("article_id")) {
				parent.setArticle_id(obj.getInt("article_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parent;
	}

	/**
	 * 评论总数，含未通过审核（nopass）的评论
	 */
	public int parseCommentCount(String jsonString) {
		// Adds the length of the optional "nopass" array to "count". For example, count 10 with a
		// three-element nopass gives 13. If "count" is missing, the exception fires before nopass
		// is read, so the result is 0.
		int count = 0;
		try {
			JSONObject obj = new JSONObject(jsonString);
			count = obj.getInt("count");
			if (!obj.isNull("nopass")) {
				JSONArray arr = obj.getJSONArray("nopass");
				count += arr.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	// VIP相关
	/**
	 * 解析 "data" 数组中的会员等级列表
	 */
	public List<Vip> parseVipList(String json) {
		// Every field is strict, and price and savePrice are kept as strings. The first incomplete
		// entry ends the loop, and only the levels before it are returned.
		List<Vip> list = new ArrayList<Vip>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray arr = obj.getJSONArray("data");
			int length = arr.length();
			for (int i = 0; i < length; i++) {
				JSONObject json1 = arr.getJSONObject(i);
				Vip v = new Vip();
				v.setLeverid(json1.getInt("leverid"));
				v.setLevername(json1.getString("levername"));
				v.setPrice(json1.getString("price"));
				v.setSavePrice(json1.getString("savePrice"));
				v.setCreated_at(json1.getLong("created_at"));
				v.setUpdated_at(json1.getLong("updated_at"));
				v.setMonth(json1.getInt("month"));
				list.add(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析 "data" 数组中的购买记录
	 */
	public List<BuyRecord> parseBuyRecords(String data) {
		// Every field is guarded by isNull, so an entry missing some keys is still added with
		// defaults. Only a missing "data" array or a non-object entry stops the loop.
		List<BuyRecord> list = new ArrayList<BuyRecord>();
		try {
			JSONObject obj = new JSONObject(data);
			JSONArray arr = obj.getJSONArray("data");
			int length = arr.length();
			for (int i = 0; i < length; i++) {
				JSONObject json1 = arr.getJSONObject(i);
				BuyRecord br = new BuyRecord();
				if (!json1.isNull("programid")) {
					br.setProgramid(json1.getInt("programid"));
				}
				if (!json1.isNull("type")) {
					br.setType(json1.getInt("type"));
				}
				if (!json1.isNull("created_at")) {
					br.setCreated_at(json1.getLong("created_at"));
				}
				if (!json1.isNull("programname")) {
					br.setProgramname(json1.getString("programname"));
				}
				if (!json1.isNull("programlogo")) {
					br.setProgramlogo(json1.getString("programlogo"));
				}
				if (!json1.isNull("levername")) {
					br.setLevername(json1.getString("levername"));
				}
				if (!json1.isNull("vipenddate")) {
					br.setVipenddate(json1.getLong("vipenddate"));
				}
				if (!json1.isNull("compere")) {
					br.setCompere(json1.getString("compere"));
				}
				list.add(br);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// 频道接口解析
	public List<Categorys> parseCategories(String data) {
		// The display name comes from the "category" key and the logo from "categorylogo". All
		// three reads are strict, so one incomplete entry ends the list there.
		List<Categorys> list = new ArrayList<Categorys>();
		try {
			JSONObject obj = new JSONObject(data);
			JSONArray jsonArray = obj.getJSONArray("list");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj1 = jsonArray.getJSONObject(i);
				Categorys c = new Categorys();
				c.setID(obj1.getInt("categoryid"));
				c.setLogoURL(obj1.getString("categorylogo"));
				c.setName(obj1.getString("category"));
				list.add(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	// 读取音乐频道
	public ArrayList<MusicCategory> parseMusicCategories(JSONObject json) {
		// Every field is guarded, so incomplete entries are still added. categorytype and
		// categorygroup are read as strings, while ordernum and status are read as ints.
		ArrayList<MusicCategory> list = new ArrayList<MusicCategory>();
		try {
			JSONArray dataList = json.getJSONArray("data");
			int length = dataList.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = dataList.getJSONObject(i);
				MusicCategory mc = new MusicCategory();
				if (!obj.isNull("categoryid")) {
					mc.setCategoryid(obj.getInt("categoryid"));
				}
				if (!obj.isNull("parentid")) {
					mc.setParentid(obj.getInt("parentid"));
				}
				if (!obj.isNull("categoryname")) {
					mc.setCategoryname(obj.getString("categoryname"));
				}
				if (!obj.isNull("categorylogo")) {
					mc.setCategorylogo(obj.getString("categorylogo"));
				}
				if (!obj.isNull("categorytype")) {
					mc.setCategorytype(obj.getString("categorytype"));
				}
				if (!obj.isNull("categorygroup")) {
					mc.setCategorygroup(obj.getString("categorygroup"));
				}
				if (!obj.isNull("ordernum")) {
					mc.setOrdernum(obj.getInt("ordernum"));
				}
				if (!obj.isNull("status")) {
					mc.setStatus(obj.getInt("status"));
				}
				if (!obj.isNull("created_at")) {
					mc.setCreated_at(obj.getLong("created_at"));
				}
				if (!obj.isNull("updated_at")) {
					mc.setUpdated_at(obj.getLong("updated_at"));
				}
				list.add(mc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Unlike most list parsers here, this returns null, not an empty list, when "list" is missing.
	 */
	public List<Songster> parseSongsters(JSONObject json) {
		List<Songster> songsters = null;
		try {
			JSONArray list = json.getJSONArray("list");
			songsters = parseSongsterArray(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return songsters;
	}

	/**
	 * The array must be non-null. Each entry is parsed on its own, and a non-object entry is
	 * logged and skipped without stopping the rest.
	 */
	public List<Songster> parseSongsterArray(JSONArray list) {
		List<Songster> songsters = new ArrayList<Songster>();
		int length = list.length();
		for (int i = 0; i < length; i++) {
			try {
				songsters.add(parseSongster(list.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return songsters;
	}

	/**
	 * Reads every field with an opt getter, so it never throws for missing keys and always returns
	 * a Songster.
	 */
	public Songster parseSongster(JSONObject json) {
		Songster s = new Songster();
		s.setSingerid(json.optInt("singerid"));
		s.setSingername(json.optString("singername"));
		s.setDescription(json.optString("description"));
		s.setLarge(json.optString("large"));
		s.setMiddle(json.optString("middle"));
		s.setSmall(json.optString("small"));
		s.setSongcount(json.optInt("songcount"));
		s.setAlbumcount(json.optInt("albumcount"));
		return s;
	}

	/**
	 * Album fields use opt getters. Only a missing "list" or a non-object entry ends the loop
	 * early.
	 */
	public ArrayList<MusicAlbum> parseMusicAlbums(JSONObject json) {
		ArrayList<MusicAlbum> list = new ArrayList<MusicAlbum>();
		try {
			JSONArray dataList = json.getJSONArray("list");
			int length = dataList.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = dataList.getJSONObject(i);
				MusicAlbum ma = new MusicAlbum();
				ma.setAlbumid(obj.optInt("albumid"));
				ma.setAlbumname(obj.optString("albumname"));
				ma.setImgurl(obj.optString("imgurl"));
				ma.setSingername(obj.optString("singername"));
				list.add(ma);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each entry is handed to parseMusic. A non-object entry throws and ends the loop, keeping
	 * only the songs before it.
	 */
	public ArrayList<Music> parseMusicList(JSONObject json) {
		ArrayList<Music> list = new ArrayList<Music>();
		try {
			JSONArray dataList = json.getJSONArray("list");
			int length = dataList.length();
			for (int i = 0; i < length; i++) {
				list.add(parseMusic(dataList.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads every field as a string with optString, including songid, so missing keys become empty
	 * strings.
	 */
	private Music parseMusic(JSONObject ds) {
		Music m = new Music();
		m.setAlbumname(ds.optString("albumname"));
		m.setSongid(ds.optString("songid"));
		m.setSongname(ds.optString("songname"));
		m.setStreamurl(ds.optString("streamurl"));
		m.setSingername(ds.optString("singername"));
		m.setListstatus(ds.optString("liststatus"));
		m.setAlbumimg(ds.optString("albumimg"));
		return m;
	}

	// 音乐场景接口解析
	public Scene parseScene(JSONObject ds) throws JSONException {
		// Declares JSONException, so a malformed nested song propagates to the caller instead of
		// being skipped. The scene's own fields are read before its songs so they can be copied
		// into each song below.
		Scene scene = new Scene();
		if (!ds.isNull("themeid")) {
			scene.setThemeid(ds.getInt("themeid"));
		}
		if (!ds.isNull("title")) {
			scene.setTitle(ds.getString("title"));
		}
		if (!ds.isNull("description")) {
			scene.setDescription(ds.getString("description"));
		}
		if (!ds.isNull("image")) {
			scene.setImage(ds.getString("image"));
		}
		if (!ds.isNull("data")) {
			List<Music> list = new ArrayList<Music>();
			JSONArray musics = ds.getJSONArray("data");
			int length = musics.length();
			for (int i = 0; i < length; i++) {
				JSONObject json = musics.getJSONObject(i);
				Music m = new Music();
				if (!json.isNull("albumname")) {
					m.setAlbumname(json.getString("albumname"));
				}
				if (!json.isNull("songid")) {
					m.setSongid(json.getString("songid"));
				}
				if (!json.isNull("songname")) {
					m.setSongname(json.getString("songname"));
				}
				if (!json.isNull("streamurl")) {
					m.setStreamurl(json.getString("streamurl"));
				}
				if (!json.isNull("singername")) {
					m.setSingername(json.getString("singername"));
				}
				if (!json.isNull("liststatus")) {
					m.setListstatus(json.getString("liststatus"));
				}
				// Picks the song's image in order: albumimg, then the song's "image", then the
				// scene image. The scene image is unset if the scene had no "image" key.
				if (!json.isNull("albumimg")) {
					m.setAlbumimg(json.getString("albumimg"));
				} else if (!json.isNull("image")) {
					m.setAlbumimg(json.getString("image"));
				} else {
					m.setAlbumimg(scene.getImage());
				}
				// These values rely on themeid and title having been read above. Moving the song
				// loop before those reads would leave them at the Scene's defaults.
				m.setThemeid(scene.getThemeid());
				m.setTitle(scene.getTitle());
				list.add(m);
			}
			scene.setMusicList(list);
		}
		return scene;
	}

	/**
	 * Splits entries by key. One with a non-null categoryid becomes a Categorys; otherwise, one
	 * with a non-null themeid becomes a Scene; any other entry is dropped. The result holds all
	 * categories first and then all scenes, whatever the JSON interleaving. For example, [scene A,
	 * category B, scene C] gives [B, A, C].
	 */
	public Collection<Object> parseSceneOrCategoryList(JSONObject obj)
			throws JSONException {
		List<Object> list = new ArrayList<Object>();
		List<Object> categoryList = new ArrayList<Object>();
		List<Object> sceneList = new ArrayList<Object>();
		JSONArray jsonList = obj.getJSONArray("list");
		JSONObject json;
		int length = jsonList.length();
		for (int i = 0; i < length; i++) {
			json = jsonList.getJSONObject(i);
			if (!json.isNull("categoryid")) {
				Categorys category = new Categorys();
				category.setID(json.getInt("categoryid"));
				category.setLogoURL(json.getString("categorylogo"));
				category.setName(json.getString("category"));
				categoryList.add(category);
			} else if (!json.isNull("themeid")) {
				Scene scene = parseScene(json);
				// Scenes whose themeid is -1 are left out of the result.
				if (scene.getThemeid() != -1)
					sceneList.add(scene);
			}
		}
		if (categoryList.size() > 0) {
			list.addAll(categoryList);
		}
		if (sceneList.size() > 0) {
			list.addAll(sceneList);
		}
		return list;
	}

	/**
	 * Keeps only object entries that have a "themeid" key (has, not isNull, so a JSON null themeid
	 * still passes). A scene that fails to parse is logged and skipped.
	 */
	public List<Scene> parseScenes(JSONObject obj) {
		List<Scene> scenes = new ArrayList<Scene>();
		JSONArray arr = obj.optJSONArray("list");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject json = arr.optJSONObject(i);
				if (json != null && json.has("themeid")) {
					try {
						scenes.add(parseScene(json));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return scenes;
	}

	// 频道新接口解析
	public NewMain parseMain(String responseInfo) {
		// Assembles the home screen from three independent sections: focus.data, fav and slabs. If
		// the text is not valid JSON, an empty NewMain is returned with nothing set. Otherwise, a
		// missing section is logged and only that part stays empty or null.
		NewMain m = new NewMain();
		JSONObject sm;
		try {
			sm = new JSONObject(responseInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			return m;
		}
		JSONObject osFocus = null;
		if (sm != null) {
			try {
				osFocus = sm.getJSONObject("focus");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray osdata = null;
		if (osFocus != null) {
			try {
				osdata = osFocus.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 焦点图
		List<FocusImage> fiList = new ArrayList<FocusImage>();
		// For each focus item, adid, title, image, displayorder and type are strict, so an item
		// lacking any of them is logged and dropped. The title is stored both as the audio name
		// and as the title.
		if (osdata != null) {
			int length = osdata.length();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject obj = osdata.getJSONObject(i);
					FocusImage fi = new FocusImage();
					fi.setAdId(obj.getInt("adid"));
					fi.setAudioName(obj.getString("title"));
					fi.setImageURL(obj.getString("image"));
					fi.setDisplayorder(obj.getInt("displayorder"));
					int type = obj.getInt("type");
					fi.setTitle(obj.optString("title"));
					fi.setType(type);
					switch (type) {
					case 1: // 一般广告
						fi.setLink(obj.getString("link"));
						// For type 1, link and from are strict. countAdUrl is read (and is then
						// required) only when from equals the fixed tag; any other source gets an
						// empty string.
						String from = obj.getString("from");
						if (from != null && "ifeng".equals(from)) {
							fi.setCountAdUrl(obj.getString("countAdUrl"));
						} else {
							fi.setCountAdUrl("");
						}
						break;
					case 12:// 专辑
						// Album items take their name from "title" and their image from "image",
						// and the singer name is set to an empty string.
						fi.setAlbumid(obj.getInt("albumid"));
						fi.setAlbumname(obj.getString("title"));
						fi.setSingername("");
						fi.setImgurl(obj.getString("image"));
						break;
					case 13:// 音乐
						// Builds the Music from flat fields on the focus item, with play position
						// 0 and an empty list status and operation type.
						Music m1 = new Music();
						m1.setAlbumimg(obj.getString("albumimg"));
						m1.setAlbumname(obj.getString("albumname"));
						m1.setLastPlayPosition(0);
						m1.setListstatus("");
						m1.setOperationType("");
						m1.setSingername(obj.getString("singername"));
						m1.setSongid(obj.getString("songid"));
						m1.setSongname(obj.getString("songname"));
						m1.setStreamurl(obj.getString("streamurl"));
						fi.setMusic(m1);
						break;
					case 14:// 歌手
						fi.setSingerid(obj.getInt("singerid"));
						break;
					case 2:// 单个音频节目
						// parseAudio returns null when the item has no "audio" array. The focus
						// item is then still added, just without an audio.
						AudioItem ai = parseAudio(obj);
						if (ai != null)
							fi.setAudio(ai);
						break;
					case 15:
						fi.setTvchannelid(obj.getInt("tvchannelid"));
						break;
					case 6:// 节目行
						fi.setCategoryid(obj.optInt("categoryid"));
						fi.setProgrammeId(obj.getInt("programid"));
						break;
					// continue skips the fiList.add below, so type 4 items never reach the focus
					// list.
					case 4:// 此类型不加入焦点图列表
						continue;
					case 16:
						fi.setSubject(parseSubject(obj));
						break;
					// Any other type is still added, carrying only the common fields set before
					// the switch.
					default:
						break;
					}
					fiList.add(fi);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		m.setFocusImages(fiList);

		// fav
		List<Program> fav = new ArrayList<Program>();
		JSONArray osfav = null;
		if (sm != null) {
			try {
				osfav = sm.getJSONArray("fav");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (osfav != null) {
			for (int i = 0; i < osfav.length(); i++) {
				try {
					JSONObject obj = osfav.getJSONObject(i);
					Program p = parseProgram(obj);
					if (p != null)
						fav.add(p);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			// Set to a list when the "fav" array exists and to null when it does not, so callers
			// can tell an absent section from an empty one.
			m.setProgramList(fav);
		}else {
			m.setProgramList(null);
		}

		// slabs
		List<MainRow> mrs = new ArrayList<MainRow>();
		JSONArray oslab = null;
		if (sm != null) {
			try {
				oslab = sm.getJSONArray("slabs");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (oslab != null) {
			for (int i = 0; i < oslab.length(); i++) {
				try {
					JSONObject obj = oslab.getJSONObject(i);
					// parseMainRow returns null for a slab without a "data" array, and such slabs
					// are left out of the rows.
					MainRow mr = parseMainRow(obj);
					if (mr != null) {
						mrs.add(mr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		m.setRowList(mrs);
		return m;
	}

	/**
	 * Header fields use opt getters, but the "data" array is required: without it the row is null
	 * and parseMain drops it. Each data entry is turned into a typed object according to its
	 * rectype.
	 */
	private MainRow parseMainRow(JSONObject obj) {
		MainRow r = new MainRow();
		if (obj != null) {
			r.setId(obj.optInt("sid"));
			r.setName(obj.optString("sname"));
			r.setPosition(obj.optInt("position"));
			r.setShownum(obj.optInt("shownum"));
			r.setChannelid(obj.optInt("channelid"));
			r.setCategoryid(obj.optInt("categoryid"));
			r.setChannelName(obj.optString("channelname"));
			JSONArray osdata = null;
			try {
				osdata = obj.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			List<Object> objList = new ArrayList<Object>();
			if (osdata != null) {
				for (int i = 0; i < osdata.length(); i++) {
					try {
						JSONObject o = osdata.getJSONObject(i);
						Object resObj = null;
						// rectype is strict, so an entry without it throws and is skipped by the
						// catch below, as are entries whose parser throws.
						switch (o.getInt("rectype")) {
						case 1:// audio
							resObj = parseAudio(o);
							break;
						case 2:// program
							resObj = parseProgramItem(o);
							break;
						case 3:// ResType.LIVING
							// Parsed like rectype 2, but the category id is overwritten with 3.
							Program p2 = parseProgramItem(o);
							if (p2 != null) {
								p2.setCategoryid(3);
								resObj = p2;
							}
							break;
						case 4:// tscene
							resObj = parseThemeScene(o);
							break;
						case 5:
							// rectype 5 is parsed exactly like rectype 2.
							resObj = parseProgramItem(o);
							break;
						case 7:// st
							resObj = parseSubject(o);
							break;
						default:
							// Any other rectype leaves resObj null, so the entry is not added.
							break;
						}
						if (resObj != null) {
							objList.add(resObj);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			r.setObjList(objList);
		}
		return r;
	}

	/**
	 * Uses parseAudioItem, which does not need an "audio" array, so every object entry produces an
	 * item. A non-object entry is logged and skipped.
	 */
	public List<AudioItem> parseAudioItemArray(JSONArray array) {
		List<AudioItem> audioList = new ArrayList<AudioItem>();
		if (array != null) {
			int length = array.length();
			for (int i = 0; i < length; i++) {
				try {
					AudioItem item = parseAudioItem(array.getJSONObject(i));
					audioList.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return audioList;
	}

	/**
	 * Differs from parseAudio in three ways. It never returns null, it reads audioid from the top
	 * level rather than from the first element of an "audio" array, and it does not set order,
	 * last play position, play time or the millisecond duration.
	 */
	public AudioItem parseAudioItem(JSONObject json) {
		AudioItem ai = new AudioItem();
		ai.setAudioId(json.optInt("audioid"));
		ai.setCategoryid(json.optInt("categoryid"));
		ai.setFavnum(json.optInt("favnum"));
		ai.setIsfav(json.optInt("isfav"));
		ai.setAudioName(json.optString("title"));
		ai.setItemid(json.optInt("itemid"));
		if (!json.isNull("rec_title")) {
			ai.setRecTitle(json.optString("rec_title"));
		} else {
			ai.setRecTitle(ai.getAudioName());
		}
		ai.setCollected(json.optInt("isCollected") == 1);
		ai.setAudioDuration(json.optInt("duration"));
		ai.setAudioInfo(json.optString("description"));
		ai.setChannelName(json.optString("channelname"));
		ai.setAudioUpdateTime(json.optInt("updated_at"));
		ai.setProgramName(json.optString("programname"));
		ai.setProgramid(json.optInt("programid"));
		ai.setChannelId(json.optInt("channelid"));
		ai.setListenNum(json.optInt("listennum"));
		ai.setCollectnum(json.optInt("collectnum"));
		ai.setProgramlogo(json.optString("programlogo"));
		ai.setCompere(json.optString("compere"));
		// The play and download URLs are both taken from filepath, and both stay unset when
		// filepath is absent or null.
		if (!json.isNull("filepath")) {
			ai.setAudioPlayUrl(json.optString("filepath"));
			ai.setAudioDownloadUrl(json.optString("filepath"));
		}
		ai.setTotalFileSize(json.optInt("filesize"));
		ai.setCommentNum(json.optInt("commentnum"));
		ai.setCommentUrl(json.optString("commenturl"));
		ai.setFocusimg(json.optString("focusimg"));
		ai.setSmallImgPath(json.optString("smallimgpath"));
		ai.setBigImgPath(json.optString("bigimgpath"));
		// Only the value 1 counts as video; any other value or a missing key gives false.
		ai.setIsvideo(json.optInt("isvideo") == 1 ? true : false);
		ai.setSource(json.optString("source"));
		ai.setAllowTrialplay(json.optString("allowTrialplay"));
		ai.setIspay(json.optInt("ispay"));
		ai.setIsbuy(json.optInt("isbuy"));
		ai.setVideoPlayUrl(json.optString("videoplayurl"));
		ai.setDownloadnum(json.optInt("downloadnum"));
		ai.setWatchingnum(json.optInt("watchingnum"));

		ai.setRecTitle(json.optString("rectitle", ai.getRecTitle()));
		ai.setRecimage(json.optString("recimage"));
		ai.setSubTitle(json.optString("subtitle"));
		ai.setSubTitle2(json.optString("subtitle2"));
		ai.setSta_title(json.optString("sta_title"));
		ai.setResourceid(json.optInt("resourceid"));
		return ai;
	}

	/**
	 * Returns null when the object has no "audio" array; callers drop such items. The audio id
	 * comes from the first array element only, and it stays unset if the array is empty or its
	 * first element is not an object.
	 */
	public AudioItem parseAudio(JSONObject json) {
		JSONArray musList = json.optJSONArray("audio");
		AudioItem ai = null;
		if (musList != null) {
			ai = new AudioItem();
			JSONObject music = musList.optJSONObject(0);
			if (music != null)
				ai.setAudioId(music.optInt("audioid"));

			ai.setCategoryid(json.optInt("categoryid"));
			ai.setFavnum(json.optInt("favnum"));
			ai.setIsfav(json.optInt("isfav"));
			ai.setAudioName(json.optString("title"));
			ai.setItemid(json.optInt("itemid"));
			if (!json.isNull("rec_title")) {
				ai.setRecTitle(json.optString("rec_title"));
			} else {
				ai.setRecTitle(ai.getAudioName());
			}
			ai.setCollected(json.optInt("isCollected") == 1);
			ai.setAudioDuration(json.optInt("duration"));
			ai.setAudioInfo(json.optString("description"));
			ai.setChannelName(json.optString("channelname"));
			ai.setAudioUpdateTime(json.optInt("updated_at"));
			ai.setProgramName(json.optString("programname"));
			ai.setProgramid(json.optInt("programid"));
			ai.setChannelId(json.optInt("channelid"));
			ai.setListenNum(json.optInt("listennum"));
			ai.setCollectnum(json.optInt("collectnum"));
			ai.setProgramlogo(json.optString("programlogo"));
			ai.setCompere(json.optString("compere"));
			if (!json.isNull("filepath")) {
				ai.setAudioPlayUrl(json.optString("filepath"));
				ai.setAudioDownloadUrl(json.optString("filepath"));
			}
			ai.setTotalFileSize(json.optInt("filesize"));
			ai.setCommentNum(json.optInt("commentnum"));
			ai.setCommentUrl(json.optString("commenturl"));
			ai.setFocusimg(json.optString("focusimg"));
			ai.setSmallImgPath(json.optString("smallimgpath"));
			ai.setBigImgPath(json.optString("bigimgpath"));
			ai.setIsvideo(json.optInt("isvideo") == 1 ? true : false);
			ai.setSource(json.optString("source"));
			ai.setAllowTrialplay(json.optString("allowTrialplay"));
			ai.setIspay(json.optInt("ispay"));
			ai.setIsbuy(json.optInt("isbuy"));
			ai.setVideoPlayUrl(json.optString("videoplayurl"));
			ai.setDownloadnum(json.optInt("downloadnum"));
			ai.setWatchingnum(json.optInt("watchingnum"));

			ai.setRecTitle(json.optString("rectitle", ai.getRecTitle()));
			ai.setRecimage(json.optString("recimage"));
			ai.setSubTitle(json.optString("subtitle"));
			ai.setSubTitle2(json.optString("subtitle2"));
			ai.setSta_title(json.optString("sta_title"));
			ai.setAudioOrder(json.optInt("order"));
			ai.setLastPlayPosition(json.optInt("lastplayposition"));
			ai.setRtime(json.optLong("play_time"));
			// 秒转毫秒
			ai.setDuration(json.optInt("duration") * 1000);
		}
		return ai;
	}

	/**
	 * themeid, title, description and image are strict, and the exception propagates to
	 * parseMainRow, which skips the entry. The recommendation fields at the end are read only
	 * inside the "data" branch, so a scene without data does not get them.
	 */
	private Scene parseThemeScene(JSONObject json) throws JSONException {
		Scene scene = new Scene();
		scene.setThemeid(json.getInt("themeid"));
		scene.setTitle(json.getString("title"));
		scene.setDescription(json.getString("description"));
		scene.setImage(json.getString("image"));
		if (!json.isNull("data")) {
			JSONArray musics = json.getJSONArray("data");
			List<Music> list = new ArrayList<Music>();
			for (int i = 0; i < musics.length(); i++) {
				JSONObject obj = musics.getJSONObject(i);
				Music music = new Music();
				if (!obj.isNull("songid")) {
					music.setSongid(obj.getString("songid"));
				}
				if (!obj.isNull("streamurl")) {
					music.setStreamurl(obj.getString("streamurl"));
				}
				if (!obj.isNull("albumname")) {
					music.setAlbumname(obj.getString("albumname"));
				}
				// The image fallback matches parseScene: albumimg, then "image", then the scene
				// image already read above.
				if (!obj.isNull("albumimg")) {
					music.setAlbumimg(obj.getString("albumimg"));
				} else if (!obj.isNull("image")) {
					music.setAlbumimg(obj.getString("image"));
				} else {
					music.setAlbumimg(scene.getImage());
				}
				if (!obj.isNull("songname")) {
					music.setSongname(obj.getString("songname"));
				}
				if (!obj.isNull("singername")) {
					music.setSingername(obj.getString("singername"));
				}
				// Play-state fields are reset so that each song starts unplayed and unchecked.
				music.setListstatus("");
				music.setOperationType("");
				music.setLastPlayPosition(0);
				music.setChecked(false);
				music.setThemeid(scene.getThemeid());
				music.setTitle(scene.getTitle());
				list.add(music);
			}
			scene.setMusicList(list);
			scene.setRectitle(json.optString("rectitle"));
			scene.setRecimage(json.optString("recimage"));
			scene.setSubTitle(json.optString("subtitle"));
			scene.setSubTitle2(json.optString("subtitle2"));
		}
		return scene;
	}

	/**
	 * programid, programname, programlogo, channelid and compere are strict, and a missing one
	 * throws to the caller; the remaining fields are optional.
	 */
	private Program parseProgramItem(JSONObject json) throws JSONException {
		Program dp = new Program();
		dp.setProgramId(json.getInt("programid"));
		dp.setProgramName(json.getString("programname"));
		dp.setThumbimg(json.getString("programlogo"));
		dp.setChannelId(json.getInt("channelid"));
		dp.setCompere(json.getString("compere"));
		dp.setUpdateTime(json.optInt("lastupdated_at"));
		dp.setLiveFlag(json.optInt("liveflag"));

		if (!json.isNull("chargeActualType")) {
			dp.setChargeActualType(json.getInt("chargeActualType"));
		}
		dp.setStatus(json.optInt("status"));

		if (!json.isNull("newestTitle")) {
			dp.setNewestTitle(json.optString("newestTitle"));
		}

		if (!json.isNull("newestTime")) {
			dp.setNewestTime(json.optLong("newestTime"));
		}
		dp.setRectitle(json.optString("rectitle"));
		dp.setRecimage(json.optString("recimage"));
		dp.setSubTitle(json.optString("subtitle"));
		dp.setSubTitle2(json.optString("subtitle2"));
		return dp;
	}

	/**
	 * The array must be non-null. Non-object entries are skipped, and every object entry yields a
	 * RelProgram.
	 */
	public List<RelProgram> parseRelPrograms(JSONArray programs) {
		List<RelProgram> list = new ArrayList<RelProgram>();
		int len = programs.length();
		for (int i = 0; i < len; i++) {
			JSONObject o = programs.optJSONObject(i);
			if (o != null) {
				list.add(parseRelProgram(o));
			}
		}
		return list;
	}

	/**
	 * Reads every field with an opt getter, so missing keys become 0 or an empty string.
	 */
	private RelProgram parseRelProgram(JSONObject o) {
		RelProgram r = new RelProgram();
		r.setChannelid(o.optInt("channelid"));
		r.setCategoryid(o.optInt("categoryid"));
		r.setCreated_at(o.optLong("created_at"));
		r.setItemid(o.optInt("itemid"));
		r.setListennum(o.optInt("listennum"));
		r.setProgramid(o.optInt("programid"));
		r.setProgramname(o.optString("programname"));
		r.setProgramlogo(o.optString("programlogo"));
		r.setTitle(o.optString("title"));
		r.setFavnum(o.optInt("favnum"));
		return r;
	}

	// 节目频道列表
	public List<ProgramCategory> parseProgramCategories(JSONObject obj) {
		// Builds a two-level tree. Children have the same fields but are not parsed recursively,
		// and an absent "children" gives an empty child list. All id, name and logo reads are
		// strict, and the catch sits outside the loop. A failure in any entry or child therefore
		// ends the whole parse, returning only the earlier top-level entries.
		List<ProgramCategory> list = new ArrayList<ProgramCategory>();
		try {
			JSONArray arr = obj.getJSONArray("data");
			JSONObject json;
			int length = arr.length();
			for (int i = 0; i < length; i++) {
				json = arr.getJSONObject(i);
				ProgramCategory c = new ProgramCategory();
				c.setChannelid(json.getInt("channelid"));
				c.setCategoryid(json.getInt("categoryid"));
				c.setChannelname(json.getString("channelname"));
				c.setLogo(json.getString("channellogo"));
				c.setDesc(json.optString("desc"));
				List<ProgramCategory> children = new ArrayList<ProgramCategory>();
				if (!json.isNull("children")) {
					JSONArray smallArr = json.getJSONArray("children");
					int size = smallArr.length();
					for (int j = 0; j < size; j++) {
						JSONObject obj2 = smallArr.getJSONObject(j);
						ProgramCategory c2 = new ProgramCategory();
						c2.setChannelid(obj2.getInt("channelid"));
						c2.setCategoryid(obj2.getInt("categoryid"));
						c2.setChannelname(obj2.getString("channelname"));
						c2.setLogo(obj2.getString("channellogo"));
						c2.setDesc(obj2.optString("desc"));
						children.add(c2);
					}
				}
				c.setChild(children);
				list.add(c);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * A null or empty array gives an empty list, and non-object entries are skipped.
	 */
	public List<Subject> parseSubjects(JSONArray array) {
		List<Subject> list = new ArrayList<Subject>();
		if (array != null && array.length() > 0) {
			int size = array.length();
			JSONObject obj;
			for (int i = 0; i < size; i++) {
				obj = array.optJSONObject(i);
				if (obj != null) {
					Subject subject = parseSubject(obj);
					if (subject != null)
						list.add(subject);
				}
			}
		}
		return list;
	}

	/**
	 * The "title" key goes into the tip, while "st_title" goes into the title. The subtitle is
	 * first taken from st_subtitle and then replaced by "subtitle" if that key exists. For
	 * example, st_subtitle "X" with subtitle "Y" gives "Y".
	 */
	private Subject parseSubject(JSONObject obj) {
		Subject st = new Subject();
		st.setId(obj.optInt("st_id"));
		st.setTip(obj.optString("title"));
		st.setTitle(obj.optString("st_title"));
		st.setSubTitle(obj.optString("st_subtitle"));
		st.setImageUrl(obj.optString("st_logopath"));
		st.setSt_listennum(obj.optInt("st_listennum"));
		st.setSt_num(obj.optInt("st_num"));
		st.setIntroduce(obj.optString("st_desc"));
		st.setRectitle(obj.optString("rectitle"));
		st.setRecimage(obj.optString("recimage"));
		st.setSubTitle(obj.optString("subtitle", st.getSubTitle()));
		st.setSubTitle2(obj.optString("subtitle2"));
		st.setDate(obj.optString("st_createdate"));
		return st;
	}

	/**
	 * Entries with favtype 1 become AudioItems through parseAudio and are dropped if they lack an
	 * "audio" array. Every other favtype, including a missing one, becomes a Music. The mixed list
	 * keeps the JSON order.
	 */
	public List<PlayableAudio> parseFavItems(JSONArray array) {
		List<PlayableAudio> list = new ArrayList<PlayableAudio>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				if (o.optInt("favtype") == 1) {
					AudioItem a = parseAudio(o);
					if (a != null) {
						list.add(a);
					}
				} else {
					Music m = parseMusic(o);
					if (m != null) {
						list.add(m);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Like parseAudioArray, but non-object entries are skipped silently through optJSONObject. The
	 * array must be non-null.
	 */
	public List<AudioItem> parseAudioItems(JSONArray array) {
		List<AudioItem> list = new ArrayList<AudioItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				AudioItem a = parseAudio(o);
				if (a != null) {
					list.add(a);
				}
			}
		}
		return list;
	}

	// 保存用户信息
	public void saveUser(JSONObject info, String user_type) {
		// Writes the type and the serialized info only together and only when info is non-null, so
		// neither key is updated on its own.
		if(info != null){
			String user_info = info.toString();
			if (!TextUtils.isEmpty(user_info)) {
				PreferenceHelper.getInstance().putString("key_user_type",
						user_type);
				PreferenceHelper.getInstance().putString("key_user_info",
						user_info);
			}
		}
		

	}

	/**
	 * Returns whatever PreferenceHelper holds under the key written by saveUser.
	 */
	public String getUserInfo() {
		return PreferenceHelper.getInstance().getString(
				"key_user_info");
	}

	/**
	 * Reads the type stored by saveUser alongside the user info.
	 */
	public String getUserType() {
		return PreferenceHelper.getInstance().getString(
				"key_user_type");
	}

}

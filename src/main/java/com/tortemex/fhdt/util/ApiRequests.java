/*
 * Builds form-encoded POST-style requests for the app's server API on top of Volley and puts each
 * one on the application's request queue as soon as it is built. Most request methods fill an
 * ArrayList of name/value pairs. Many of them take the current Unix time in seconds as rtime. They
 * then join chosen key=value pairs with no separators, add the mpsign string resource at the end,
 * and send the MD5 hex digest of that text as sign. createRequest finishes the job: it appends
 * devicename, platform and v, URL-encodes the list as UTF-8, resolves the endpoint from a string
 * resource id, turns off caching and queues the request under the caller's tag. Shared inputs come
 * from PreferenceHelper (sid, userid, position, screen size) and DeviceInfoUtil (device id).
 */
package com.tortemex.fhdt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.tortemex.fhdt.R;
import com.tortemex.fhdt.entity.PlayableAudio;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title ApiRequests
 * @Description 基于volley框架访问接口的类，通过该类下的相关方法，创建request请求request，在通过FMApplication.getInstance().addToRequestQueue加
 *         入队列。
 */
public class ApiRequests {
	/**
	 * Common tail for the request builders. nvps is changed in place and must really be an
	 * ArrayList, because the trimToSize cast throws ClassCastException for any other List. Every
	 * builder here passes a new ArrayList. The returned request has already been queued, so
	 * callers only keep it if they need the object itself.
	 */
	private static FormStringRequest createRequest(int urlid, List<BasicNameValuePair> nvps, Response.Listener<String> mListener, Response.ErrorListener errorListener, String tag) {
		// 请求公共参数
		nvps.add(new BasicNameValuePair("devicename", getDeviceId()));
		// These are the same platform and version resources that the builders put into their sign
		// text. The values sent therefore match the values signed, for every sign that includes
		// platform= or v=.
		nvps.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.platform)));
		nvps.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version)));
		((ArrayList<BasicNameValuePair>) nvps).trimToSize();
		// URLEncodedUtils.format joins the pairs as name=value with & between them and
		// percent-encodes them in UTF-8, so page=2 and percount=20 become page=2&percount=20. The
		// URL is the string resource named by urlid.
		FormStringRequest request = new FormStringRequest(FMApplication.getInstance().getString(urlid), URLEncodedUtils.format(nvps, "UTF-8"), mListener, errorListener);
		// Volley is told not to cache this response, so each call goes to the network instead of
		// returning a stored result.
		request.setShouldCache(false);
		// Queues the request under tag through the application object; no later step is needed to
		// send it.
		FMApplication.getInstance().addToRequestQueue(request, tag);
		return request;
	}

	/**
	 * Fetches one page of a list with the page size fixed at 20. ispage is passed through as
	 * given. The sign covers devicename, rtime, platform, v, page, percount and sid, but not
	 * ispage.
	 */
	public static FormStringRequest requestPagedList(int ispage, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		params.add(new BasicNameValuePair("ispage", String.valueOf(ispage)));
		params.add(new BasicNameValuePair("sid", getSid()));
		// rtime is computed once and used for both the field and the sign. Computing it twice
		// could cross a second boundary and make the two differ. For example, 1500000000123 ms
		// becomes "1500000000".
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));

		// The sign text is a plain concatenation, e.g.
		// devicename=<id>rtime=1500000000platform=<p>v=<v>page=2percount=20sid=<sid> followed by
		// mpsign. devicename, platform and v are signed here but sent later by createRequest, so
		// getDeviceId must return the same value on both calls.
		String sign = md5Hex("devicename=" + getDeviceId() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + "page=" + page + "percount=20sid=" + getSid()
				+ FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.list, params, listener, errorListener, tag);
	}

	/**
	 * Sends the given items as a JSON array in the item field. A null or empty list gives an empty
	 * item string, and the request is still signed and queued.
	 */
	public static FormStringRequest requestSyncCollect(List<PlayableAudio> play, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// item is built once and used for both the field and the sign, so the sent and signed text
		// match character for character.
		String item = buildItemJson(play);
		params.add(new BasicNameValuePair("item", item));
		params.add(new BasicNameValuePair("sid", getSid()));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + getDeviceId() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + "item=" + item + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.syncitems, params, listener, errorListener, tag);
	}

	/**
	 * Same fields and sign as requestSyncCollect; only the endpoint resource differs.
	 */
	public static FormStringRequest requestRemoveCollect(List<PlayableAudio> play, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String item = buildItemJson(play);
		params.add(new BasicNameValuePair("item", item));
		params.add(new BasicNameValuePair("sid", getSid()));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + getDeviceId() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + "item=" + item + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.removeitems, params, listener, errorListener, tag);
	}

	/**
	 * Lists a page for one programid. sid and programid are sent but are not in the sign, which
	 * covers page, percount, platform, v and mpsign. No rtime is sent, so the sign is the same for
	 * every call with the same page.
	 */
	public static FormStringRequest requestProgramList(int page, int programid, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		params.add(new BasicNameValuePair("programid", String.valueOf(programid)));
		String sign = md5Hex("page=" + page + "percount=20platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.listen, params, listener, errorListener, tag);
	}

	/**
	 * Loads one resource by its string id. The sign covers resourceid, platform, v and mpsign. sid
	 * is sent unsigned, and no rtime is sent.
	 */
	public static FormStringRequest requestResourceDetail(String resourceid, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("resourceid", resourceid));
		String sign = md5Hex("resourceid=" + resourceid + "platform=" + FMApplication.getInstance().getString(R.string.platform) + "v="
				+ FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.detail, params, listener, errorListener, tag);
	}

	/**
	 * Requests a page with percount fixed at 20. page and percount are sent, but the sign covers
	 * only devicename, rtime, platform and v, followed by mpsign.
	 */
	public static FormStringRequest requestPage(int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String sign = md5Hex("devicename=" + getDeviceId() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.page, params, listener, errorListener, tag);
	}

	/**
	 * Free-text search. keyValue is trimmed both for the field and for the sign, so the two match.
	 * A null keyValue throws NullPointerException before anything is queued.
	 */
	public static FormStringRequest requestSearch(String keyValue, int pn, Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {

		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("keyvalue", keyValue.trim()));
		// pn + "" gives the decimal text of the page number, e.g. 3 becomes "3", the same text
		// that the sign concatenation produces.
		nvps.add(new BasicNameValuePair("page", pn + ""));
		nvps.add(new BasicNameValuePair("percount", "20"));
		String rtime = System.currentTimeMillis() / 1000 + "";
		nvps.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("keyvalue=" + keyValue.trim() + "page=" + pn + "percount=20rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.platform) + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		nvps.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.keysearch, nvps, listener, errorListener, tag);
	}

	/**
	 * Keyword search filtered by cate, which is sent as type. The sign covers only keyword, page,
	 * percount and v plus mpsign, so type and sid are sent unsigned. A null word throws
	 * NullPointerException.
	 */
	public static FormStringRequest requestKeywordSearch(String cate, String word, int page, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag) {
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("sid", getSid()));
		nvps.add(new BasicNameValuePair("keyword", word.trim()));
		nvps.add(new BasicNameValuePair("percount", String.valueOf(20)));
		nvps.add(new BasicNameValuePair("type", cate));
		nvps.add(new BasicNameValuePair("page", String.valueOf(page)));
		String sign = md5Hex("keyword=" + word.trim() + "page=" + page + "percount=20v=" + FMApplication.getInstance().getString(R.string.version)
				+ FMApplication.getInstance().getString(R.string.mpsign));
		nvps.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.newkeywordsearch, nvps, listener, errorListener, tag);
	}

	/**
	 * Fetches hot words. The only field of its own is rtime; the sign covers devicename, rtime,
	 * platform and v.
	 */
	public static FormStringRequest requestHotWords(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + getDeviceId() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.hotwords, params, listener, errorListener, tag);
	}

	/**
	 * Loads the first page (page 1, 20 per page) for the userid stored in preferences. rtime is
	 * sent but not signed, so it is not kept in a variable. userid is read from PreferenceHelper
	 * twice, once for the field and once for the sign.
	 */
	public static FormStringRequest requestUserData(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", String.valueOf(System.currentTimeMillis() / 1000)));
		params.add(new BasicNameValuePair("userid", String.valueOf(PreferenceHelper.getInstance().getInt("userid"))));
		params.add(new BasicNameValuePair("page", String.valueOf(1)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String sign = md5Hex("userid=" + PreferenceHelper.getInstance().getInt("userid") + "page=1percount=20v=" + FMApplication.getInstance().getString(
				R.string.version)
				+ FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.userdata, params, listener, errorListener, tag);
	}

	/**
	 * Lists a channel's page filtered by tags. tags is sent but is not part of the sign. The sign
	 * runs channelid, page, percount=20, rtime, platform, v, then mpsign.
	 */
	public static FormStringRequest requestChannelTags(int channelid, int page, String tags, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channelid", String.valueOf(channelid)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("tags", tags));
		String sign = md5Hex("channelid=" + channelid + "page=" + page + "percount=20rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.platform) + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.channelprograms, params, listener, errorListener, tag);
	}

	/**
	 * Lists programs for a category (id is sent as categoryid) and channel, filtered by tags. The
	 * sign covers devicename, rtime, platform and v only, so none of the paging or filter fields
	 * are signed.
	 */
	public static FormStringRequest requestCategoryChannel(int id, int channelid, int page, String tags, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		// rtime is kept as a long. Concatenating it into the sign gives the same decimal digits as
		// the String.valueOf used for the field.
		long rtime = System.currentTimeMillis() / 1000;
		String deviceName = getDeviceId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", String.valueOf(rtime)));

		params.add(new BasicNameValuePair("categoryid", String.valueOf(id)));
		params.add(new BasicNameValuePair("channelid", String.valueOf(channelid)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		params.add(new BasicNameValuePair("tags", tags));
		String sign = md5Hex("devicename=" + deviceName + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.categoryprograms, params, listener, errorListener, tag);
	}

	/**
	 * Builds exactly the same fields and sign as requestChannelTags and sends them to the
	 * channelprogramsalt endpoint resource.
	 */
	public static FormStringRequest requestChannelTagsAlt(int channelid, int page, String tags, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channelid", String.valueOf(channelid)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("tags", tags));
		String sign = md5Hex("channelid=" + channelid + "page=" + page + "percount=20rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.platform) + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.channelprogramsalt, params, listener, errorListener, tag);
	}

	/**
	 * Lists a page of types. The sign covers page, percount=20, platform and v, without rtime; sid
	 * is sent unsigned.
	 */
	public static FormStringRequest requestTypeList(int page, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String sign = md5Hex("page=" + page + "percount=20platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.typelist, params, listener, errorListener, tag);
	}

	/**
	 * Song-name search. keyValue is used untrimmed in both the field and the sign, so they match.
	 * page and percount are sent but not signed.
	 */
	public static FormStringRequest requestSongSearch(String keyValue, int pn, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("songname", keyValue));
		params.add(new BasicNameValuePair("page", String.valueOf(pn)));
		params.add(new BasicNameValuePair("percount", "20"));
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("songname=" + keyValue + "rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.platform) + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.songnamesearch, params, listener, errorListener, tag);

	}

	/**
	 * Singer-name search with the same field and sign layout as requestSongSearch, using
	 * singername as the key.
	 */
	public static FormStringRequest requestSingerSearch(String keyValue, int pn, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("singername", keyValue));
		params.add(new BasicNameValuePair("page", String.valueOf(pn)));
		params.add(new BasicNameValuePair("percount", "20"));
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("singername=" + keyValue + "rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.platform) + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.singersearch, params, listener, errorListener, tag);
	}

	/**
	 * Sends no fields of its own other than sign. The sign text has no rtime, so it depends only
	 * on the device id, platform, version and mpsign, and repeats exactly on each call from the
	 * same install.
	 */
	public static FormStringRequest requestUserSession(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String sign = md5Hex("devicename=" + getDeviceId() + "platform=" + FMApplication.getInstance().getString(R.string.platform) + "v="
				+ FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.sessionuser, params, listener, errorListener, tag);
	}

	/**
	 * Requests the endpoint named by R.string.params. The only field of its own is rtime, and it
	 * is signed with devicename, platform and v. deviceName is read once into a local.
	 */
	public static FormStringRequest requestServerTime(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		String deviceName = getDeviceId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + deviceName + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.params, params, listener, errorListener, tag);
	}

	/**
	 * Note the parameter order: tag comes before percount. percount is sent as given instead of
	 * the fixed 20. The sign covers only devicename, rtime, platform and v, so programid, page,
	 * order, needinfo and sid are sent unsigned.
	 */
	public static FormStringRequest requestProgramOrder(int programid, int page, int order, int needinfo, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag, int percount) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("programid", String.valueOf(programid)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", percount + ""));
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("order", String.valueOf(order)));
		params.add(new BasicNameValuePair("needinfo", String.valueOf(needinfo)));
		String sign = md5Hex("devicename=" + getDeviceId() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.programorder, params, listener, errorListener, tag);
	}

	/**
	 * Fetches the server's base time. The sign here is rtime, platform and v plus mpsign, without
	 * devicename, although createRequest still sends devicename.
	 */
	public static FormStringRequest requestTime(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));

		String sign = md5Hex("rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform) + "v="
				+ FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));

		return createRequest(R.string.serverbasetime, params, listener, errorListener, tag);
	}

	/**
	 * Sends a purchase with price passed on as the given string. The sign covers only rtime,
	 * platform, v and mpsign, so month, type, productid, subject, sid, price and quantity are sent
	 * outside it.
	 */
	public static FormStringRequest requestPurchase(int month, int type, int productid, String subject, String price,
			int quantity, Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("month", String.valueOf(month)));

		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("productid", String.valueOf(productid)));
		params.add(new BasicNameValuePair("subject", subject));
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("quantity", String.valueOf(quantity)));

		String sign = md5Hex("rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform) + "v="
				+ FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.purchase, params, listener, errorListener, tag);
	}

	/**
	 * Reads sid straight from preferences instead of through getSid, so a missing value is not
	 * turned into "". The sign covers userid and v; mpsign is read through getResources(), which
	 * returns the same resource string.
	 */
	public static FormStringRequest requestUserInfo(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
		params.add(new BasicNameValuePair("sid", preferenceHelper.getString("sid")));
		params.add(new BasicNameValuePair("userid", String.valueOf(preferenceHelper.getInt("userid"))));
		String sign = md5Hex("userid=" + preferenceHelper.getInt("userid") + "v=" +
				FMApplication.getInstance().getString(R.string.version) +
				FMApplication.getInstance().getResources().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.userinfo, params, listener, errorListener, tag);
	}

	/**
	 * Lists a page of a theme. themeid, page and percount are sent but not signed; the sign is
	 * devicename, rtime, platform and v.
	 */
	public static FormStringRequest requestThemeList(String themeid, int page, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("themeid", themeid));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + getDeviceId() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.themepage, params, listener, errorListener, tag);
	}

	/**
	 * Loads an item by its string id. deviceName and platform are read once into locals and used
	 * only in the sign; createRequest reads them again for the body.
	 */
	public static FormStringRequest requestItemDetail(String itemid, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String deviceName = getDeviceId();
		String platform = FMApplication.getInstance().getString(R.string.platform);
		params.add(new BasicNameValuePair("itemid", itemid));
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + deviceName + "rtime=" + rtime + "platform=" + platform + "v="
				+ FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.itemdetail, params, listener, errorListener, tag);
	}

	/**
	 * Looks up an item within a channel and category, all passed as strings. The three ids are
	 * sent unsigned; the sign is devicename, rtime, platform and v.
	 */
	public static FormStringRequest requestItemInChannel(String itemid, String channelid, String categoryid,
			Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("itemid", itemid));
		params.add(new BasicNameValuePair("channelid", channelid));
		params.add(new BasicNameValuePair("categoryid", categoryid));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + getDeviceId() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.itemchannel, params, listener, errorListener, tag);
	}

	/**
	 * Loads theme info. themeid + "" and the themeid= part of the sign give the same decimal text,
	 * e.g. 42 becomes "42".
	 */
	public static FormStringRequest requestThemeDetail(int themeid, Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("themeid", themeid + ""));
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("themeid=" + themeid + "rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.platform) + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.themeinfo, params, listener, errorListener, tag);
	}

	/**
	 * Loads program details for a string programid. The sign covers devicename, rtime, platform
	 * and v, but not programid.
	 */
	public static FormStringRequest requestProgramDetail(String programid, Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("programid", programid));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + getDeviceId() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.programdetail, params, listener, errorListener, tag);
	}

	/**
	 * Requests program info. sid, type and itemid are sent but only programid and rtime (with
	 * platform and v) are signed. percount is fixed at "20" and no page field is sent.
	 */
	public static FormStringRequest requestProgramInfo(String type, int itemid, int programid, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("itemid", itemid + ""));

		params.add(new BasicNameValuePair("programid", programid + ""));
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("percount", "20"));
		String sign = md5Hex("programid=" + programid + "rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.platform) + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.programinfo, params, listener, errorListener, tag);
	}

	/**
	 * Reports device and environment details: OS string, screen size, network type, app id, device
	 * id and stored city. It is signed like the other time-stamped calls, with devicename, rtime,
	 * platform and v.
	 */
	public static FormStringRequest requestDeviceInfo(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));

		// mos is the platform resource, an underscore and the OS release, e.g. "<platform>_8.1.0".
		// trim() removes any surrounding whitespace.
		String os = FMApplication.getInstance().getString(R.string.platform) + "_" + Build.VERSION.RELEASE;
		params.add(new BasicNameValuePair("mos", String.valueOf(os).trim()));

		// Resolution is height first, then an asterisk, then width, e.g. heightPixels 1920 and
		// widthPixels 1080 give "1920*1080".
		String resolution = PreferenceHelper.getInstance().getInt("heightPixels")
				+ "*"
				+ PreferenceHelper.getInstance().getInt("widthPixels");
		params.add(new BasicNameValuePair("resolution", resolution));
		// The network type name from getNetworkType, or "nonetwork" when there is no active
		// network.
		params.add(new BasicNameValuePair("net", getNetworkType()));
		params.add(new BasicNameValuePair("publishid", FMApplication.getInstance().getString(R.string.appid)));
		// The device id is sent under userkey here, in addition to the devicename field that
		// createRequest appends.
		params.add(new BasicNameValuePair("userkey", getDeviceId()));
		// cityid is the stored position string, or "0" when no position key exists.
		params.add(new BasicNameValuePair("cityid", getPosition()));
		String sign = md5Hex("devicename=" + getDeviceId() + "rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.platform) + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.deviceinfo, params, listener, errorListener, tag);
	}

	/**
	 * Lists a page of a category. The sign covers categoryid and rtime with platform and v, so
	 * page and percount are sent but not signed.
	 */
	public static FormStringRequest requestCategoryList(int id, int pn, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String cid = String.valueOf(id);
		params.add(new BasicNameValuePair("categoryid", cid));
		params.add(new BasicNameValuePair("page", String.valueOf(pn)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("categoryid=" + cid + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.categorylist, params, listener, errorListener, tag);
	}

	/**
	 * Loads singer details. The id is converted once to rid so that the field and the sign use the
	 * same text.
	 */
	public static FormStringRequest requestSingerDetail(int id, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rid = String.valueOf(id);
		params.add(new BasicNameValuePair("singerid", rid));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("singerid=" + rid + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.singerdetail, params, listener, errorListener, tag);
	}

	/**
	 * Lists a singer's songs page by page. Only singerid and rtime (with platform and v) are
	 * signed; page and percount are not.
	 */
	public static FormStringRequest requestSingerSongs(int id, int pn, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rid = String.valueOf(id);
		params.add(new BasicNameValuePair("singerid", rid));
		params.add(new BasicNameValuePair("page", String.valueOf(pn)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("singerid=" + rid + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.singersongs, params, listener, errorListener, tag);
	}

	/**
	 * Loads category details; categoryid and rtime are signed together with platform and v.
	 */
	public static FormStringRequest requestCategoryDetail(int id, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rid = String.valueOf(id);
		params.add(new BasicNameValuePair("categoryid", rid));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("categoryid=" + rid + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.categorydetail, params, listener, errorListener, tag);
	}

	/**
	 * Lists a page for a type and id pair. The sign starts type=<type>id=<id> and then rtime,
	 * platform and v; page and percount are not signed.
	 */
	public static FormStringRequest requestUserPageList(String type, int id, int page, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		String rid = String.valueOf(id);
		params.add(new BasicNameValuePair("id", rid));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("type=" + type + "id=" + rid + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.userpagelist, params, listener, errorListener, tag);
	}

	/**
	 * Requests a page of the document at url. No sign and no rtime are added here, but
	 * createRequest still appends devicename, platform and v. Fixed fields are job=1, pagesize=20
	 * and format=json.
	 */
	public static FormStringRequest requestDocument(String url, int page, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("job", String.valueOf(1)));
		params.add(new BasicNameValuePair("p", String.valueOf(page)));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(20)));
		params.add(new BasicNameValuePair("format", "json"));
		params.add(new BasicNameValuePair("docurl", url));
		return createRequest(R.string.document, params, listener, errorListener, tag);
	}

	/**
	 * Lists items of one type. The sign covers page, type and rtime with platform and v; percount
	 * and sid are sent unsigned.
	 */
	public static FormStringRequest requestTypeItems(int type, int page, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		long rtime = System.currentTimeMillis() / 1000;
		params.add(new BasicNameValuePair("rtime", String.valueOf(rtime)));
		String sign = md5Hex("page=" + page + "type=" + type + "rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.platform) + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.programs, params, listener, errorListener, tag);
	}

	/**
	 * Reads a channel listing with a caller-chosen percount instead of the fixed 20. The sign
	 * covers channelid, page, percount and v. tvchannelid and uradio are sent but not signed, and
	 * no rtime is sent.
	 */
	public static FormStringRequest requestChannelInfo(int channelid, int uradio, int tvchannelid, int page, int percount,
			Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channelid", String.valueOf(channelid)));
		params.add(new BasicNameValuePair("tvchannelid", String.valueOf(tvchannelid)));
		params.add(new BasicNameValuePair("uradio", String.valueOf(uradio)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(percount)));
		String sign = md5Hex("channelid=" + channelid + "page=" + String.valueOf(page) + "percount=" + String.valueOf(percount) + "v=" + FMApplication.getInstance().getString(
				R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.uradioChannel, params, listener, errorListener, tag);
	}

	/**
	 * Lists the index view of a category, marked by the fixed source=index field. The sign covers
	 * categoryid, page and rtime with platform and v; percount and source are not signed.
	 */
	public static FormStringRequest requestIndexCategory(int pn, int id, Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("categoryid", String.valueOf(id)));
		params.add(new BasicNameValuePair("page", String.valueOf(pn)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("source", "index"));
		String sign = md5Hex("categoryid=" + id + "page=" + pn + "rtime=" + rtime + "platform=" + FMApplication.getInstance()
				.getString(R.string.platform) + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.categoryindex, params, listener, errorListener, tag);
	}

	/**
	 * Sends the channel and program ids encrypted in the data field, with the sid placed in the
	 * uid field. The sign covers only devicename, type and v plus mpsign.
	 */
	public static FormStringRequest requestSubscription(String type, int channelid, int programid, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("uid", getSid()));
		// The JSON is a one-element array holding channelid and programid. If building it fails,
		// an empty string is encrypted instead.
		String quest = buildChannelProgramJson(channelid, programid);
		// quest.getBytes() uses the platform default charset, which is UTF-8 on Android. The
		// String that CryptoHelper returns is sent as is.
		String data = CryptoHelper.getInstance().encrypt(quest.getBytes());
		params.add(new BasicNameValuePair("data", data));
		String sign = md5Hex("devicename=" + getDeviceId() + "type=" + type + "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.passport, params, listener, errorListener, tag);
	}

	/**
	 * Same layout as requestSubscription, but the caller supplies the text to encrypt in tehinfo.
	 * A null tehinfo throws NullPointerException at toString().
	 */
	public static FormStringRequest requestEncryptedPost(String type, String tehinfo, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String tag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("uid", getSid()));
		String data = CryptoHelper.getInstance().encrypt(
				tehinfo.toString().getBytes());
		params.add(new BasicNameValuePair("data", data));
		String sign = md5Hex(
				"devicename=" + getDeviceId()
						+ "type=" + type
						+ "v=" + FMApplication.getInstance().getString(R.string.version)
						+ FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.passport, params, listener, errorListener, tag);
	}

	/**
	 * Posts content for an object, identified by type and objectid, with the given userinfo and
	 * cate. The sign starts with sid and then covers devicename, rtime, platform and v. content,
	 * userinfo, cate, type and objectid are not signed.
	 */
	public static FormStringRequest requestPostContent(Response.Listener<String> listener, Response.ErrorListener errorListener,
			String tag, String type, String objectid, String content, String userinfo, String cate) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("userinfo", userinfo));
		params.add(new BasicNameValuePair("cate", cate));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("objectid", objectid));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("content", content));
		// created_at reuses the same rtime value, so both fields carry the same second.
		params.add(new BasicNameValuePair("created_at", rtime));
		String sign = md5Hex("sid=" + getSid() + "devicename=" + getDeviceId() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform) + "v="
				+ FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.commentPro, params, listener, errorListener, tag);
	}

	/**
	 * Returns the lowercase hex MD5 of message's UTF-8 bytes: either the full 32-character string
	 * or "" when anything throws, including a null message. Most builders here use it for the sign
	 * field.
	 */
	public static String md5Hex(String message) {
		StringBuffer md5StrBuff = new StringBuffer("");
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(message.getBytes("UTF-8"));
			byte[] b = md5.digest();
			// 每个字节转成两位十六进制
			for (int i = 0; i < b.length; i++) {
				int v = (int) b[i];
				// Java bytes are signed, so negative values are shifted into 0..255, e.g. byte -1
				// becomes 255 and is written "ff".
				v = v < 0 ? 256 + v : v;
				// Values below 16 give a single hex digit, so a leading zero keeps each byte at
				// two characters, e.g. 10 becomes "0a".
				if (v < 16)
					md5StrBuff.append("0");
				md5StrBuff.append(Integer.toHexString(v));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5StrBuff.toString();
	}

	/**
	 * Delegates to DeviceInfoUtil. The builders call it both for the sign and, through
	 * createRequest, for the body, so it must give the same value on repeated calls.
	 */
	public static String getDeviceId() {
		return DeviceInfoUtil.getInstance().getDeviceId();
	}

	/**
	 * Returns text such as [{"channelid":3,"programid":7}] for use in requestSubscription, or ""
	 * if a JSONException occurs.
	 */
	private static String buildChannelProgramJson(int channelid, int programid) {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("channelid", channelid);
			jsonObject.put("programid", programid);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			return "";
		}
		return jsonArray.toString();
	}

	/**
	 * Turns a null or empty stored sid into "". Callers that send sid therefore never send null,
	 * and the two callers that check for emptiness stop before building a request.
	 */
	private static String getSid() {
		String sid = PreferenceHelper.getInstance().getString("sid");
		return TextUtils.isEmpty(sid) ? "" : sid;
	}

	/**
	 * Returns the active network's type name, for example "WIFI" or "MOBILE", or "nonetwork" when
	 * getActiveNetworkInfo returns null.
	 */
	private static String getNetworkType() {
		String netType = "nonetwork";
		ConnectivityManager connMgr = (ConnectivityManager) FMApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null) {
			netType = networkInfo.getTypeName();
		}
		return netType;
	}

	/**
	 * Returns the stored position string, or "0" when the preferences have no position key.
	 */
	private static String getPosition() {
		String position;
		if (PreferenceHelper.getInstance().contains("position")) {
			position = PreferenceHelper.getInstance().getString("position");
		} else {
			position = "0";
		}
		return position;
	}

	/**
	 * Builds a JSON array with one object per entry, holding that entry's collect item id and
	 * program id. A null or empty list returns "".
	 */
	static String buildItemJson(List<PlayableAudio> playableAudios) {
		if (playableAudios != null && playableAudios.size() > 0) {
			JSONArray params = new JSONArray();
			JSONObject object = null;
			for (PlayableAudio playable : playableAudios) {
				object = new JSONObject();
				try {
					object.put("itemid", playable.getCollectItemid());
					object.put("programid", playable.getCollectProgramid());
					params.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSONException on any entry discards the entries already built and returns
					// "" for the whole list.
					return "";
				}
			}
			return params.toString();
		} else {
			return "";
		}
	}

	/**
	 * Same fields and sign as requestServerTime, sent to the serverTime endpoint resource.
	 */
	public static FormStringRequest requestDeviceTime(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		long utc = System.currentTimeMillis() / 1000;
		String rtime = utc + "";
		String deviceName = getDeviceId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + deviceName + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.serverTime, params, listener, errorListener, tag);
	}

	/**
	 * Same fields and sign as requestServerTime, sent to the checkversion endpoint resource.
	 */
	public static FormStringRequest requestVersion(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		long utc = System.currentTimeMillis() / 1000;
		String rtime = utc + "";
		String deviceName = getDeviceId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + deviceName + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.checkversion, params, listener, errorListener, tag);
	}

	/**
	 * Note the parameter order: id comes before tag. Here itemid is appended after v= in the sign
	 * text, e.g. ...v=<v>itemid=12 followed by mpsign.
	 */
	public static FormStringRequest requestItemById(Response.Listener<String> listener, Response.ErrorListener errorListener, int id,
			String tag) {
		long utc = System.currentTimeMillis() / 1000;
		String rtime = utc + "";
		String deviceName = getDeviceId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("itemid", String.valueOf(id)));
		String sign = md5Hex("devicename=" + deviceName + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + "itemid=" + String.valueOf(id) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.itemsbyid, params, listener, errorListener, tag);
	}

	/**
	 * Adds devicename, platform, rtime and v itself before createRequest appends its own common
	 * fields. The sign is the standard devicename, rtime, platform and v text.
	 */
	public static FormStringRequest requestVersionCheck(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		long utc = System.currentTimeMillis() / 1000;
		String rtime = utc + "";
		String deviceName = getDeviceId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("devicename", deviceName));
		params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.platform)));
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version)));
		String sign = md5Hex("devicename=" + deviceName + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.versioncheck, params, listener, errorListener, tag);
	}

	/**
	 * Adds v, devicename, platform and rtime itself and posts them to the pushnotify endpoint
	 * resource with the standard sign.
	 */
	public static FormStringRequest requestLaunch(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		long utc = System.currentTimeMillis() / 1000;
		String rtime = utc + "";
		String deviceName = getDeviceId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version)));
		params.add(new BasicNameValuePair("devicename", deviceName));
		params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.platform)));
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5Hex("devicename=" + deviceName + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.pushnotify, params, listener, errorListener, tag);
	}

	/**
	 * Sends rid, passed between errorListener and tag, together with the standard fields to
	 * updateregid. rid is not part of the sign.
	 */
	public static FormStringRequest requestRegister(Response.Listener<String> listener, Response.ErrorListener errorListener, String rid, String tag) {
		long utc = System.currentTimeMillis() / 1000;
		String rtime = utc + "";
		String deviceName = getDeviceId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version)));
		params.add(new BasicNameValuePair("devicename", deviceName));
		params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.platform)));
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("rid", rid));
		String sign = md5Hex("devicename=" + deviceName + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.updateregid, params, listener, errorListener, tag);
	}

	/**
	 * Requests the logged-in user's data, or returns null without queuing anything when no sid is
	 * stored. Callers must check for null.
	 */
	public static FormStringRequest requestLoggedInUser(Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
		String sid = getSid();
		if (TextUtils.isEmpty(sid)) {
			return null;
		}
		long utc = System.currentTimeMillis() / 1000;
		String rtime = utc + "";
		String deviceName = getDeviceId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("devicename", deviceName));
		params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.platform)));
		// type is fixed at "3" for this call and is not part of the sign.
		params.add(new BasicNameValuePair("type", "3"));
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version)));
		String sign = md5Hex("sid=" + sid + "devicename=" + deviceName + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.user, params, listener, errorListener, tag);
	}

	/**
	 * Passes type "2" and the content on to requestRecordById, so it returns null when no sid is
	 * stored.
	 */
	public static FormStringRequest requestAddListenHistory(Response.Listener<String> listener, Response.ErrorListener errorListener, String content, String tag) {
		return requestRecordById(listener, errorListener, "2", content, tag);
	}

	/**
	 * Passes type "1" and the content on to requestRecordById, so it returns null when no sid is
	 * stored.
	 */
	public static FormStringRequest requestRemoveListenHistory(Response.Listener<String> listener, Response.ErrorListener errorListener, String content, String tag) {
		return requestRecordById(listener, errorListener, "1", content, tag);
	}

	/**
	 * Posts content with the given type to the record endpoint. It returns null and queues nothing
	 * when sid is empty. The sign covers sid, devicename, rtime, platform and v; content and type
	 * are not signed.
	 */
	public static FormStringRequest requestRecordById(Response.Listener<String> listener, Response.ErrorListener errorListener, String type,
			String content, String tag) {
		String sid = getSid();
		if (TextUtils.isEmpty(sid)) {
			return null;
		}
		long utc = System.currentTimeMillis() / 1000;
		String rtime = utc + "";
		String deviceName = getDeviceId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("devicename", deviceName));
		params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.platform)));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version)));
		String sign = md5Hex("sid=" + sid + "devicename=" + deviceName + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.platform)
				+ "v=" + FMApplication.getInstance().getString(R.string.version) + FMApplication.getInstance().getString(R.string.mpsign));
		params.add(new BasicNameValuePair("sign", sign));
		return createRequest(R.string.record, params, listener, errorListener, tag);
	}

	/**
	 * 初始化请求
	 */
	public static FormStringRequest requestInit() {
		// Builds the request directly instead of through createRequest, so no common fields, rtime
		// or sign are added. It is a GET to a fixed URL, handled by ConfigResponseListener, with
		// IgnoreErrorListener for errors.
		ConfigResponseListener initResListener = new ConfigResponseListener();
		IgnoreErrorListener initErrorListener = new IgnoreErrorListener();
		FormStringRequest request = new FormStringRequest(Request.Method.GET, "https://fm.radio.example/fm/read/fmd/android/init_v1.html", initResListener, initErrorListener);
		request.setShouldCache(false);
		// Queues the request under the fixed tag "st" instead of a caller-supplied one.
		FMApplication.getInstance().addToRequestQueue(request, "st");
		return request;
	}
}

/*
 * Stand-in for the account service (the passport at id.radio.example), which is not rebuilt, and for the
 * app server's calls about one user. The passport checks an account and its password against the users of
 * stubs/data/api/users.json, issues a captcha (a PNG it draws) and a session (a cookie), registers users by
 * e-mail or by mobile (an SMS code), signs a device in for a passport, Weibo or QZone user, and answers the
 * nickname and personal-information calls; users registered or changed here live as long as the server.
 * On the app server it answers the version check from stubs/data/api/versions.json, and the session
 * user's subscriptions (list) and uploaded programs (programs, type 1, paged) from users.json and uploads.json.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AccountEndpoints {
	static final String COOKIE = "PASSPORT";
	static final SecureRandom random = new SecureRandom();
	/** Session cookie → its captcha ("captcha") and signed-in user id ("userid"). */
	static final Map<String, Map<String, String>> sessions = new HashMap<String, Map<String, String>>();
	/** Mobile number → the SMS code sent to it. */
	static final Map<String, String> smsCodes = new HashMap<String, String>();
	static JSONArray users;
	/** What the last captcha image showed and the last SMS carried, as the user would read them. */
	public static volatile String lastCaptcha;
	public static volatile String lastSmsCode;

	static void register(Map<String, Endpoint> api) {
		StubServers.raw.put("id.radio.example", AccountEndpoints::passport);
		StubServers.raw.put("fm.radio.example" + StubServers.API_PATH + "versioncheck.html", AccountEndpoints::versionCheck);
		api.put("list", AccountEndpoints::subscriptions);
		api.put("programs", AccountEndpoints::uploads);
	}

	static synchronized JSONArray users() {
		if (users == null) {
			users = Data.list("users");
		}
		return users;
	}

	static synchronized void passport(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		String session = session(ex);
		try {
			switch (path) {
			case "/user/captcha":
				captcha(ex, session);
				return;
			case "/user/login":
				json(ex, login(session, form));
				return;
			case "/user/signin":
				json(ex, signIn(session, form));
				return;
			case "/user/personalinfo":
				json(ex, personalInfo(form));
				return;
			case "/user/nickname":
				json(ex, nickname(form));
				return;
			case "/register/emailcheck":
				json(ex, taken("email", form.get("email")) ? passportAnswer(1, "该邮箱已被注册") : passportAnswer(0, "该邮箱可以注册"));
				return;
			case "/register/email":
				json(ex, registerEmail(session, form));
				return;
			case "/register/mobilecheck":
				json(ex, taken("mobile", form.get("mobile")) ? passportAnswer(1, "该手机号已被注册") : passportAnswer(0, "该手机号可以注册"));
				return;
			case "/register/mobilecode":
				json(ex, sendSms(form));
				return;
			case "/register/mobile":
				json(ex, registerMobile(form));
				return;
			default:
				StubServers.serveFile(ex, "id.radio.example", path);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The caller's session, opened (and its cookie set) on its first call. */
	static String session(HttpExchange ex) {
		String cookies = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
		for (String cookie : cookies.split(";\\s*")) {
			if (cookie.startsWith(COOKIE + "=") && sessions.containsKey(cookie.substring(COOKIE.length() + 1))) {
				return cookie.substring(COOKIE.length() + 1);
			}
		}
		String id = UUID.randomUUID().toString();
		sessions.put(id, new HashMap<String, String>());
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
		return id;
	}

	/** A new 4-digit captcha for the session, drawn as a PNG. */
	static void captcha(HttpExchange ex, String session) throws IOException {
		String code = String.format("%04d", random.nextInt(10000));
		sessions.get(session).put("captcha", code);
		lastCaptcha = code;
		StubServers.send(ex, 200, "image/png", drawDigits(code));
	}

	/** Does the form's captcha match the session's? A captcha serves one attempt. */
	static boolean captchaMatches(String session, String typed) {
		String code = sessions.get(session).remove("captcha");
		return code != null && code.equalsIgnoreCase(String.valueOf(typed).trim());
	}

	static JSONObject login(String session, Map<String, String> form) throws JSONException {
		if (!captchaMatches(session, form.get("auth"))) {
			return passportAnswer(0, "验证码错误");
		}
		String account = String.valueOf(form.get("u"));
		String key = "2".equals(form.get("type")) ? "email" : "3".equals(form.get("type")) ? "mobile" : "username";
		JSONObject user = user(key, account);
		if (user == null || !user.optString("password").equals(form.get("k"))) {
			return passportAnswer(0, "用户名或密码错误");
		}
		sessions.get(session).put("userid", user.getString("userid"));
		return passportAnswer(1, "登录成功").put("data", new JSONObject().put("uname", user.getString("username"))
				.put("token", session));
	}

	/**
	 * The device signs in: a passport user of this session (type ifeng), or a Weibo/QZone user named by
	 * the platform's user info (kept, or added on the first sign-in). Answered as the app server answers.
	 */
	static JSONObject signIn(String session, Map<String, String> form) throws JSONException {
		String type = String.valueOf(form.get("type"));
		JSONObject user;
		if (type.equals("ifeng")) {
			user = user("userid", sessions.get(session).get("userid"));
			if (user == null || !user.getString("username").equals(form.get("uname"))) {
				return new JSONObject().put("code", 0).put("data", "请先登录凤凰通行证");
			}
		} else if (type.equals("sina") || type.equals("qq")) {
			JSONObject info;
			try {
				info = new JSONObject(String.valueOf(form.get("userinfo")));
			} catch (JSONException e) {
				return new JSONObject().put("code", 0).put("data", "用户信息错误");
			}
			String key = type.equals("sina") ? "weibo" : "qzone";
			user = user(key, info.optString("id"));
			if (user == null) {
				user = newUser(String.valueOf(form.get("uname"))).put(key, info.optString("id"));
			}
		} else {
			return new JSONObject().put("code", 0).put("data", "不支持的登录方式");
		}
		return new JSONObject().put("code", 1).put("data", userData(user));
	}

	/** The legacy profile form: signs in (login 1) or registers (login 2) by e-mail, then keeps the profile. */
	static JSONObject personalInfo(Map<String, String> form) throws JSONException {
		String email = String.valueOf(form.get("username"));
		JSONObject user = user("email", email);
		if ("2".equals(form.get("login"))) {
			if (user != null) {
				return new JSONObject().put("code", 0).put("data", "该邮箱已被注册");
			}
			user = newUser(email).put("email", email).put("password", form.get("password"));
		} else if (user == null || !user.optString("password").equals(form.get("password"))) {
			return new JSONObject().put("code", 0).put("data", "用户名或密码错误");
		}
		if (String.valueOf(form.get("sex")).matches("\\d")) {
			user.put("sex", Integer.parseInt(form.get("sex")));
		}
		user.put("realname", form.get("realname")).put("tel", form.get("tel")).put("otheremail", form.get("otheremail"))
				.put("address", form.get("address"));
		return new JSONObject().put("code", 1).put("data", userData(user));
	}

	static JSONObject nickname(Map<String, String> form) throws JSONException {
		JSONObject user = user("sid", form.get("sid"));
		String nickname = String.valueOf(form.get("nickname")).trim();
		if (user == null) {
			return new JSONObject().put("code", 0).put("data", "请先登录");
		}
		if (nickname.isEmpty() || nickname.length() > 20) {
			return new JSONObject().put("code", 0).put("data", "昵称应为1-20个字");
		}
		JSONObject other = user("username", nickname);
		if (other != null && other != user) {
			return new JSONObject().put("code", 0).put("data", "该昵称已被使用");
		}
		user.put("username", nickname);
		return new JSONObject().put("code", 1).put("data", userData(user));
	}

	static JSONObject registerEmail(String session, Map<String, String> form) throws JSONException {
		String email = String.valueOf(form.get("email"));
		String password = String.valueOf(form.get("password"));
		if (!captchaMatches(session, form.get("auth"))) {
			return passportAnswer(0, "验证码错误");
		}
		if (!email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
			return passportAnswer(0, "邮箱格式错误");
		}
		if (taken("email", email)) {
			return passportAnswer(0, "该邮箱已被注册");
		}
		if (password.length() < 6 || password.length() > 20) {
			return passportAnswer(0, "密码应为6-20位");
		}
		newUser(email.substring(0, email.indexOf('@'))).put("email", email).put("password", password);
		return passportAnswer(1, "注册成功，请到邮箱完成验证").put("data",
				new JSONObject().put("url", "http://id.radio.example/register/verify.html?email=" + email));
	}

	static JSONObject sendSms(Map<String, String> form) throws JSONException {
		String mobile = String.valueOf(form.get("mobile"));
		if (!mobile.matches("1\\d{10}")) {
			return passportAnswer(0, "手机号格式错误");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		lastSmsCode = code;
		return passportAnswer(1, "验证码已发送");
	}

	static JSONObject registerMobile(Map<String, String> form) throws JSONException {
		String mobile = String.valueOf(form.get("mobile"));
		String password = String.valueOf(form.get("password"));
		String code = smsCodes.get(mobile);
		if (code == null || !code.equals(form.get("code"))) {
			return passportAnswer(0, "短信验证码错误");
		}
		if (taken("mobile", mobile)) {
			return passportAnswer(0, "该手机号已被注册");
		}
		if (password.length() < 6 || password.length() > 20) {
			return passportAnswer(0, "密码应为6-20位");
		}
		smsCodes.remove(mobile);
		JSONObject user = newUser("手机用户" + mobile.substring(7)).put("mobile", mobile).put("password", password);
		return passportAnswer(1, "注册成功，请登录").put("data", new JSONObject().put("userid", user.getInt("userid")));
	}

	/** The version check (versioncheck): data 0 when the form's v is the newest release, else 1 and its message. */
	static synchronized void versionCheck(HttpExchange ex, String path, Map<String, String> form) throws IOException {
		try {
			String v = form.get("v");
			if (v == null || v.isEmpty()) {
				json(ex, new JSONObject().put("code", 0).put("data", "参数错误: v"));
				return;
			}
			JSONArray releases = Data.where(Data.list("versions"), "platform", String.valueOf(form.get("platform")));
			JSONObject newest = null;
			for (int i = 0; i < releases.length(); i++) {
				JSONObject release = releases.getJSONObject(i);
				if (newest == null || compareVersions(release.getString("version"), newest.getString("version")) > 0) {
					newest = release;
				}
			}
			if (newest == null || compareVersions(newest.getString("version"), v) <= 0) {
				json(ex, new JSONObject().put("code", 1).put("data", 0).put("message", "已是最新版本"));
			} else {
				json(ex, new JSONObject().put("code", 1).put("data", 1).put("message", newest.getString("message")));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** The session user's subscribed programs (list): all of them, or a page of them with ispage 1: {list:[program]}. */
	static Object subscriptions(Map<String, String> form) throws Endpoint.ApiError {
		JSONObject user;
		synchronized (AccountEndpoints.class) {
			user = user("sid", Data.required(form, "sid"));
		}
		if (user == null) {
			throw new Endpoint.ApiError("请先登录");
		}
		try {
			JSONArray programs = PayEndpoints.programs();
			JSONArray ids = user.optJSONArray("subscriptions");
			JSONArray list = new JSONArray();
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject p = new JSONObject(Data.find(programs, "programid", ids.getString(i), "节目").toString());
				list.put(ProgramEndpoints.withNewest(p.put("liveflag", p.optInt("liveflag")), form));
			}
			if (Data.intParam(form, "ispage", 0) == 1) {
				list = Data.page(list, Data.intParam(form, "page", 1), Data.intParam(form, "percount", 20));
			}
			return new JSONObject().put("list", list);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The session user's programs of a type (programs; type 1: uploaded), a page of them: {totalCount, list}. */
	static Object uploads(Map<String, String> form) throws Endpoint.ApiError {
		JSONObject user;
		synchronized (AccountEndpoints.class) {
			user = user("sid", Data.required(form, "sid"));
		}
		if (user == null) {
			throw new Endpoint.ApiError("请先登录");
		}
		if (Data.intParam(form, "type", 0) != 1) {
			throw new Endpoint.ApiError("参数错误: type");
		}
		JSONArray mine = Data.where(Data.list("uploads"), "userid", user.optString("userid"));
		try {
			return new JSONObject().put("totalCount", mine.length())
					.put("list", Data.page(mine, Data.intParam(form, "page", 1), Data.intParam(form, "percount", 20)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject user(String key, String value) {
		JSONArray found = Data.where(users(), key, value);
		return found.length() == 0 || value == null || value.isEmpty() ? null : found.optJSONObject(0);
	}

	static boolean taken(String key, String value) {
		return user(key, value) != null;
	}

	static JSONObject newUser(String name) throws JSONException {
		int id = 1000;
		for (int i = 0; i < users().length(); i++) {
			id = Math.max(id, users().getJSONObject(i).getInt("userid"));
		}
		JSONObject user = new JSONObject().put("userid", id + 1).put("username", name).put("sex", 0)
				.put("province", "").put("city", "").put("vipLeverid", 0).put("vipEndDate", 0)
				.put("sid", UUID.randomUUID().toString()).put("subscriptions", new JSONArray());
		users().put(user);
		return user;
	}

	/** A user as the app server hands it to the app (parseUserInfo, parseUser). */
	static JSONObject userData(JSONObject user) throws JSONException {
		JSONArray bdinfo = new JSONArray();
		JSONArray ids = user.optJSONArray("subscriptions");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			bdinfo.put(ids.getString(i));
		}
		return new JSONObject().put("sid", user.getString("sid")).put("userid", user.getInt("userid"))
				.put("username", user.getString("username")).put("email", user.optString("email"))
				.put("sex", user.optInt("sex")).put("province", user.optString("province"))
				.put("city", user.optString("city")).put("vipLeverid", user.optInt("vipLeverid"))
				.put("vipEndDate", user.optLong("vipEndDate")).put("bdinfo", bdinfo);
	}

	/** A passport answer: {code, message}. */
	static JSONObject passportAnswer(int code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}

	static void json(HttpExchange ex, JSONObject answer) throws IOException {
		StubServers.send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The digits drawn in a 3x5 dot font, 4 pixels a dot. */
	static byte[] drawDigits(String code) throws IOException {
		String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
				"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
		int dot = 4;
		BufferedImage image = new BufferedImage(code.length() * 4 * dot + dot, 7 * dot, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, 0xf2f2f2);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			String glyph = font[code.charAt(i) - '0'];
			for (int d = 0; d < 15; d++) {
				if (glyph.charAt(d) == '1') {
					for (int x = 0; x < dot; x++) {
						for (int y = 0; y < dot; y++) {
							image.setRGB(dot + (i * 4 + d % 3) * dot + x, dot + (d / 3) * dot + y, 0x2b5fa8);
						}
					}
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}

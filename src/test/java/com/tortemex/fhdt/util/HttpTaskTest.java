package com.tortemex.fhdt.util;

import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tortemex.fhdt.TestWait;

import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * HttpTask: a captcha image reaches the callback byte for byte, and the login form that follows carries the
 * captcha's session cookie; a failed request hands the callback no result.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
	static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff, (byte) 0x80, (byte) 0xe4};
	static HttpServer server;
	static String base;
	static volatile String loginCookie;
	static volatile String loginForm;

	@BeforeClass
	public static void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/captcha", ex -> {
			ex.getResponseHeaders().add("Set-Cookie", "sid=s42; Path=/");
			answer(ex, 200, "image/png", IMAGE);
		});
		server.createContext("/login", ex -> {
			loginCookie = ex.getRequestHeaders().getFirst("Cookie");
			loginForm = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			answer(ex, 200, "text/html; charset=UTF-8", "{\"code\":1,\"message\":\"登录成功\"}".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/broken", ex -> answer(ex, 500, "text/plain", "down".getBytes(StandardCharsets.UTF_8)));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void captchaBytesSurviveAndLoginCarriesItsSession() throws Exception {
		final RecordingCallback captcha = new RecordingCallback();
		new HttpTask(captcha, new ArrayList<BasicNameValuePair>(), true, false).execute(base + "/captcha");
		assertTrue(captcha.started);
		TestWait.until(captcha.done());
		assertArrayEquals(IMAGE, captcha.result.getString("result").getBytes("ISO-8859-1"));

		List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>(Arrays.asList(
				new BasicNameValuePair("u", "张三"), new BasicNameValuePair("auth", "ab12")));
		final RecordingCallback login = new RecordingCallback();
		new HttpTask(login, form, false, true).execute(base + "/login");
		TestWait.until(login.done());
		assertEquals("{\"code\":1,\"message\":\"登录成功\"}", login.result.getString("result"));
		assertTrue(loginCookie, loginCookie.contains("sid=s42"));
		assertEquals("u=%E5%BC%A0%E4%B8%89&auth=ab12", loginForm);
	}

	@Test
	public void failedRequestGivesNoResult() {
		final RecordingCallback callback = new RecordingCallback();
		new HttpTask(callback, new ArrayList<BasicNameValuePair>(), false, true).execute(base + "/broken");
		TestWait.until(callback.done());
		assertNull(callback.result.getString("result"));
	}

	static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	static class RecordingCallback implements LoginCallback {
		boolean started;
		volatile Bundle result;

		@Override
		public void onStart() {
			started = true;
		}

		@Override
		public void onResult(Bundle bundle) {
			result = bundle;
		}

		Callable<Boolean> done() {
			return () -> result != null;
		}
	}
}

/*
 * The stand-in servers of the hosts the app names (stubs/hosts maps each name to loopback): one HTTP
 * server on port 80 of the address fm.radio.example resolves to, answering by Host header: the API host fm.radio.example (POST forms to
 * /fm/read/fmd/android/<key>.html, answered by the Endpoint of that key), the ad hosts, and files
 * (audio, images) served from stubs/data/files for every host; the same server over TLS on port 443, with the
 * certificate of fm.radio.example (stubs/data/fm.radio.example.pem), which the JVM trusts as a device trusts its CA;
 * and the push server (PushServer). Started once a JVM.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServers {
	static final String API_PATH = "/fm/read/fmd/android/";
	static final Map<String, Endpoint> api = new HashMap<String, Endpoint>();
	/**
	 * Each request received, "host path?form" ("https://host path?form" over TLS), oldest first: what a run or test can read back. One list a JVM,
	 * kept in the system properties, so that tests in another Robolectric sandbox than the one that started
	 * the servers read it too.
	 */
	public static final List<String> requests = sharedRequests();
	/** Hosts, or single paths ("host" + "path"), that answer outside the {code, data} frame (the account host). */
	static final Map<String, Raw> raw = new HashMap<String, Raw>();
	private static HttpServer http;
	private static HttpsServer https;

	public static synchronized void start() {
		if (http != null || System.getProperty("stubservers.started") != null) {
			return;
		}
		register();
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("fm.radio.example"), 80), 50);
			https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("fm.radio.example"), 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		} catch (BindException e) {
			throw new IllegalStateException("port 80 or 443 of fm.radio.example is taken", e);
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		for (HttpServer server : new HttpServer[] {http, https}) {
			server.createContext("/", StubServers::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		PushServer.start();
		System.setProperty("stubservers.started", "true");
	}

	/**
	 * The server's TLS: the key and certificate of stubs/data/fm.radio.example.pem. The JVM's HTTPS connections
	 * trust that certificate alone, as a device trusts its CA; their host check stays as it is. Both ends run on
	 * Conscrypt, Android's TLS, which Robolectric puts first among the JVM's providers (the JDK's own TLS cannot start then).
	 */
	private static SSLContext tls() throws GeneralSecurityException, IOException {
		String pem = Data.text("fm.radio.example.pem");
		Certificate cert = CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
		byte[] key = Base64.getMimeDecoder().decode(pem.replaceFirst("(?s).*-----BEGIN PRIVATE KEY-----(.*)-----END PRIVATE KEY-----.*", "$1"));
		char[] password = "stub".toCharArray();
		KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
		keys.load(null, null);
		keys.setKeyEntry("fm.radio.example", KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(key)), password,
				new Certificate[] {cert});
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		trusted.load(null, null);
		trusted.setCertificateEntry("fm.radio.example", cert);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(trusted);
		Provider conscrypt = Conscrypt.newProvider();
		SSLContext client = SSLContext.getInstance("TLS", conscrypt);
		client.init(null, trustManagers.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		SSLContext server = SSLContext.getInstance("TLS", conscrypt);
		server.init(keyManagers.getKeyManagers(), null, null);
		return server;
	}

	@SuppressWarnings("unchecked")
	private static List<String> sharedRequests() {
		synchronized (System.getProperties()) {
			Object list = System.getProperties().get("stubservers.requests");
			if (list == null) {
				list = new CopyOnWriteArrayList<String>();
				System.getProperties().put("stubservers.requests", list);
			}
			return (List<String>) list;
		}
	}

	/** Puts ENDPOINT in the place of KEY's (a server-side failure a test arranges); gives back the one it replaced. */
	public static Endpoint replace(String key, Endpoint endpoint) {
		return api.put(key, endpoint);
	}

	static void register() {
		// each area's endpoints
		PayEndpoints.register(api);
		AccountEndpoints.register(api);
		ProgramEndpoints.register(api);
		SearchEndpoints.register(api);
		HomeEndpoints.register(api);
		PlayerEndpoints.register(api);
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			Map<String, String> form = form(ex);
			requests.add((ex instanceof HttpsExchange ? "https://" : "") + host + " " + path + (form.isEmpty() ? "" : "?" + form));
			Raw own = raw.containsKey(host + path) ? raw.get(host + path) : raw.get(host);
			if (own != null) {
				own.answer(ex, path, form);
			} else if (host.equals("fm.radio.example") && path.startsWith(API_PATH)) {
				answerApi(ex, path.substring(API_PATH.length()).replaceFirst("\\.html$", ""), form);
			} else {
				serveFile(ex, host, path);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void answerApi(HttpExchange ex, String key, Map<String, String> form) throws IOException {
		Endpoint endpoint = api.get(key);
		if (endpoint == null) {
			send(ex, 404, "text/plain", ("no endpoint " + key).getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject answer = new JSONObject();
		try {
			try {
				answer.put("code", 1).put("data", endpoint.answer(form));
			} catch (Endpoint.ApiError e) {
				answer.put("code", 0).put("data", e.getMessage());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	interface Raw {
		void answer(HttpExchange ex, String path, Map<String, String> form) throws IOException;
	}

	/** Files: stubs/data/files/HOST/PATH. */
	static void serveFile(HttpExchange ex, String host, String path) throws IOException {
		File file = Data.file("files/" + host + path);
		if (!file.isFile() || path.contains("..")) {
			send(ex, 404, "text/plain", ("not found " + host + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = file.getName();
		String type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".json") ? "application/json"
				: name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		parse(query, form);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			body.write(buf, 0, n);
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parse(body.toString("UTF-8"), form);
		}
		return form;
	}

	static void parse(String encoded, Map<String, String> into) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}

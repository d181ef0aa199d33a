/*
 * Background IntentService that runs two jobs on its worker thread: fetching a cover ad and
 * uploading a daily client report. A fetch queries a first endpoint and parses the reply as a JSON
 * list of AdModel. It then either downloads the first showable ad's image and saves that ad's
 * JSON, or, when the ad id is "0", clears the saved ad and queries a second endpoint with device
 * and location parameters. Each request passes through openConfigured, configureMethod and
 * execute, which wrap HttpURLConnection results in Apache HTTP response objects. readEntity then
 * reads the body through a shared byte pool.
 */
package com.tortemex.fhdt.ad.Service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortemex.fhdt.ad.Model.AdModel;
import com.tortemex.fhdt.ad.Model.ClientInfo;
import com.tortemex.fhdt.ad.cache.AdPreferences;
import com.tortemex.fhdt.ad.cache.ByteArrayPool;
import com.tortemex.fhdt.ad.cache.PooledByteArrayOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.message.BasicStatusLine;

public class AdService extends IntentService {

    /**
     * The action strings route each intent to its job in onHandleIntent.
     */
    private static final String ACTION_GET_AD = "com.tortemex.fhdt.ad.Service.action.GetAd";
    private static final String ACTION_DAILY_REPORT = "com.tortemex.fhdt.ad.Service.action.DailyReport";

    /**
     * These extra keys are shared between the start methods and onHandleIntent, so changing one
     * side breaks the other.
     */
    private static final String KEY_SCREEN = "KEY_SCREEN";
    private static final String KEY_GV = "KEY_GV";
    private static final String KEY_UID = "KEY_UID";
    private static final String KEY_PUBLISHID = "com.tortemex.fhdt.PUBLISHID";
    private static final String KEY_SEND_SAVE_BROADCAST = "com.tortemex.fhdt.KEY_SEND_SAVE_BROADCAST";
    private static final String KEY_CLIENT_INFO = "KEY_CLIENT_INFO";

    /**
     * Pool constructed with 4096 and owned by this service instance. readEntity takes both its
     * read buffer and its output stream from it.
     */
    private final ByteArrayPool bytePool;

    /**
     * Packs the arguments into an explicit intent and returns at once. The fetch runs later, in
     * onHandleIntent, on the service's worker thread.
     */
    public static void startGetAd(Context context, String screen, String gv, String uid, String publishid, boolean sendSaveBroadcast) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(ACTION_GET_AD);
        intent.putExtra(KEY_SCREEN, screen);
        intent.putExtra(KEY_GV, gv);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_PUBLISHID, publishid);
        intent.putExtra(KEY_SEND_SAVE_BROADCAST, sendSaveBroadcast);
        context.startService(intent);
    }

    /**
     * ClientInfo travels as a Parcelable extra and is read back with getParcelableExtra.
     */
    public static void startDailyReport(Context context, ClientInfo clientInfo) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction(ACTION_DAILY_REPORT);
        intent.putExtra(KEY_CLIENT_INFO, clientInfo);
        context.startService(intent);
    }

    public AdService(){
        // The name given to IntentService names the worker thread that handles the queued intents
        // one at a time.
        super("GetAdService");
        bytePool = new ByteArrayPool(4096);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent and any unknown action fall through without doing any work.
        if(intent != null){
            final String action = intent.getAction();
            if (ACTION_GET_AD.equals(action)) {
                final String screen = intent.getStringExtra(KEY_SCREEN);
                final String gv = intent.getStringExtra(KEY_GV);
                final String uid = intent.getStringExtra(KEY_UID);
                final String publishid = intent.getStringExtra(KEY_PUBLISHID);
                // A missing flag defaults to false, so no saved broadcast is sent.
                final boolean sendBroadCast = intent.getBooleanExtra(KEY_SEND_SAVE_BROADCAST, false);
                fetchCoverAds(screen, gv, uid, publishid, sendBroadCast);
            }else if(ACTION_DAILY_REPORT.equals(action)){
                final ClientInfo clientInfo = intent.getParcelableExtra(KEY_CLIENT_INFO);
                // A missing client info skips the report. No report time is then stored, so
                // shouldReport keeps returning true.
                if(clientInfo != null){
                    reportDaily(clientInfo);
                }
            }
        }
    }

    /**
     * Runs the first ad request. A non-200 status, a missing body, empty text or an empty list
     * each end the method without touching the cache. IOExceptions are printed and swallowed,
     * including the one execute throws when no status code is available.
     */
    private void fetchCoverAds(String screen, String gv, String uid, String publishid, boolean sendBroadCast) {
        HttpURLConnection connection = null;
        BasicHttpResponse response;
        try {

            List<NameValuePair> param = new ArrayList<>(4);
            param.add(new BasicNameValuePair("os", "android"));
            param.add(new BasicNameValuePair("screen", screen));
            param.add(new BasicNameValuePair("gv", gv));
            param.add(new BasicNameValuePair("uid", uid));
            // URLEncodedUtils.format joins the pairs as key=value separated by & and
            // percent-encodes them as UTF-8.
            String url = "http://ads.example/coverFMAdversApi?" + URLEncodedUtils.format(param, "UTF-8");
            connection = openConfigured(new URL(url));
            configureMethod(connection, "GET",  null);
            response = execute(connection);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (response.getEntity() != null) {
                    byte[] data = readEntity(response.getEntity());
                    if (data != null) {
                        String result = new String(data, "UTF-8");
                        if (!TextUtils.isEmpty(result)) {
                            List<AdModel> adModels = parseAdList(result);
                            if (adModels != null && adModels.size() > 0) {
                                handleAds(adModels, gv, uid, screen, publishid, sendBroadCast);
                            }
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is released on every path, including failures that happen after it
            // was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. Empty or null input
     * yields an empty string, and a failure yields whatever was built before it.
     */
    private String md5(String in) {
        if (TextUtils.isEmpty(in)) {
            return "";
        }
        StringBuilder retStr = new StringBuilder();
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(in.getBytes("UTF-8"));
            byte[] md = mdInst.digest();
            for (int i = 0, size = md.length; i < size; i++) {
                // Bytes are signed, so -1 becomes 255 after adding 256. Values below 16 get a
                // leading zero so every byte gives two hex digits; for example, 10 becomes 0a.
                int tmpStr = md[i];
                if (tmpStr < 0)
                    tmpStr += 256;
                if (tmpStr < 16)
                    retStr.append("0");
                retStr.append(Integer.toHexString(tmpStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr.toString();

    }

    /**
     * Second ad request, reached only from handleAds when the first reply names ad id "0". Its
     * list goes to handleMicodeAds, which never requests again, so the fallback happens at most
     * once per fetch.
     */
    private void fetchMicodeAds(String gv, String uid, String screen, String publishid, boolean sendBroadCast) {
        BasicHttpResponse response;
        HttpURLConnection connection = null;
        try {

            List<NameValuePair> param = new ArrayList<>(13);
            param.add(new BasicNameValuePair("adids", "10000427"));
            param.add(new BasicNameValuePair("gv", gv));
            param.add(new BasicNameValuePair("os", "android"));
            // The uid is sent hashed, and the same hash fills both the uid and deviceid
            // parameters.
            String uidMd5 = md5(uid);
            param.add(new BasicNameValuePair("uid", uidMd5));
            // Falls back to an empty string when no non-loopback IPv4 address is found.
            param.add(new BasicNameValuePair("ip", getLocalIp()));
            param.add(new BasicNameValuePair("deviceid", uidMd5));
            param.add(new BasicNameValuePair("df", "androidphone"));
            // The OS release is lower-cased in the default locale, with spaces replaced by
            // underscores.
            param.add(new BasicNameValuePair("vt", android.os.Build.VERSION.RELEASE.toLowerCase(Locale.getDefault()).replaceAll(" ", "_")));
            param.add(new BasicNameValuePair("screen", screen));
            param.add(new BasicNameValuePair("publishid", publishid));
            param.add(new BasicNameValuePair("network", getNetworkType()));
            // Province and city come from the "location" preferences file and default to empty
            // strings when they are not stored.
            param.add(new BasicNameValuePair("province", getSavedProvince()));
            param.add(new BasicNameValuePair("city", getSavedCity()));

            String url = "http://deliver1.example/getmicode?" + URLEncodedUtils.format(param, "UTF-8");
            connection = openConfigured(new URL(url));
            configureMethod(connection, "GET", null);
            response = execute(connection);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (response.getEntity() != null) {
                    byte[] data = readEntity(response.getEntity());
                    if (data != null) {
                        String result = new String(data, "UTF-8");
                        if (!TextUtils.isEmpty(result)) {
                            List<AdModel> adModels = parseAdList(result);
                            if (adModels != null && adModels.size() > 0) {
                                handleMicodeAds(adModels, sendBroadCast);
                            }
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String getSavedProvince(){
        return getSharedPreferences("location", Context.MODE_PRIVATE).getString("province", "");
    }

    private String getSavedCity(){
        return getSharedPreferences("location", Context.MODE_PRIVATE).getString("city", "");
    }

    /**
     * Maps the active network to a label. No active network gives "offline", Wi-Fi gives "wifi",
     * and any mobile type gives "3g". Other types, or a missing ConnectivityManager, leave
     * "unknown".
     */
    private String getNetworkType() {
        String result = "unknown";
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                result = "offline";
            } else {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    result = "wifi";
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    result = "3g";
                }
            }
        }
        return result;
    }

    /**
     * Walks all interfaces and their addresses in enumeration order and returns the first
     * non-loopback IPv4 address. If none exists or enumeration throws, it returns an empty string.
     */
    private String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts the client info as Gson JSON in a single form field. Only a 200 reply stores the time
     * that shouldReport compares against, so a failed report is due again at the next check.
     */
    private void reportDaily(ClientInfo clientInfo){
        HttpURLConnection connection = null;
        BasicHttpResponse response;
        try {
            String clientInfoStr = new Gson().toJson(clientInfo);
            List<NameValuePair> param = new ArrayList<>(1);
            param.add(new BasicNameValuePair("clientInfo", clientInfoStr));
            String url = "http://deliver3g.example/LogReceiver/savelog";
            connection = openConfigured(new URL(url));
            // The formatted string is already percent-encoded, so its bytes form the
            // form-urlencoded body.
            configureMethod(connection, "POST", URLEncodedUtils.format(param, "UTF-8").getBytes());
            response = execute(connection);
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                // The event broadcast is sent before the report time is saved.
                sendReportEvent("Ad_report");
                AdPreferences.putLong(getApplicationContext(), "KEY_DAILY_REPORT_TIME", System.currentTimeMillis());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Performs an HTTP Request and wraps the result in a {@link BasicHttpResponse}.
     * Throws an IOException if no response code could be retrieved.
     */
    private BasicHttpResponse execute(HttpURLConnection connection) throws IOException {
        // Wraps the connection's status, body and headers in a BasicHttpResponse that is always
        // labeled HTTP/1.1.
        BasicHttpResponse response;
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        int responseCode = -1;
        try{
            // getResponseCode is guarded because it can throw when the connection fails. Any
            // Exception or Error leaves -1, which is turned into an IOException for the caller.
            responseCode = connection.getResponseCode();
        }catch(Exception ex){
            ex.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }

        if (responseCode == -1) {
            // -1 is returned by getResponseCode() if the response code could not be retrieved.
            // Signal to the caller that something was wrong with the connection.
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        // This second getResponseCode call returns the code already obtained by the first call.
        StatusLine responseStatus = new BasicStatusLine(protocolVersion,
                connection.getResponseCode(), connection.getResponseMessage());
        response = new BasicHttpResponse(responseStatus);
        // The entity holds the connection's live stream, so the body must be read by readEntity
        // before the caller disconnects.
        response.setEntity(createEntity(connection));
        copyHeaders(connection, response);
        return response;
    }

    /**
     * Walks the list in order, skips nulls, and sends one Ad_request event for each non-null entry
     * it examines. The first entry with ad id "0" clears the saved ad and switches to the second
     * request. Otherwise, the first entry with a detail image inside its show time is downloaded
     * if it differs from the saved ad. The loop stops after either case, and entries that meet
     * neither rule are passed over.
     */
    private void handleAds(List<AdModel> adModels, String gv, String uid, String screen, String publishId, boolean sendBroadCast){
        for (AdModel adModel : adModels) {
            if (adModel == null) {
                continue;
            }
            sendReportEvent("Ad_request");
            if (adModel.getAdAction() != null && "0".equals(adModel.getAdAction().getAdId())) {
                // fall back to the micode ad request
                saveAdJson("");
                fetchMicodeAds(gv, uid, screen, publishId, sendBroadCast);
                break;
            }

            if (!TextUtils.isEmpty(adModel.getDetailImage()) && adModel.currentIsShowTime()) {
                if (isAdChanged(adModel)) {
                    downloadAdImage(adModel, sendBroadCast);
                }
                break;
            }
        }
    }

    /**
     * Uses the same selection as handleAds, except that ad id "0" only clears the saved ad and
     * starts no further request.
     */
    private void handleMicodeAds(List<AdModel> adModels, boolean sendBroadCast){
        for (AdModel adModel : adModels) {
            if (adModel == null) {
                continue;
            }
            sendReportEvent("Ad_request");
            if (adModel.getAdAction() != null && "0".equals(adModel.getAdAction().getAdId())) {
                saveAdJson("");
                break;
            }

            if (!TextUtils.isEmpty(adModel.getDetailImage()) && adModel.currentIsShowTime()) {
                if (isAdChanged(adModel)) {
                    downloadAdImage(adModel, sendBroadCast);
                }
                break;
            }
        }
    }

    /**
     * Broadcasts an event name under a fixed action and extra key, which a receiver must match.
     */
    private void sendReportEvent(String event){
        Intent intent = new Intent();
        intent.setAction("ACTION_UMENG_AD_REPORT");
        intent.putExtra("KEY_UMENG_AD", event);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Treats the ad as changed unless a saved ad exists whose image file is still on disk and
     * whose JSON equals this ad's JSON. The saved local path is copied into the new model before
     * serializing, so both JSON texts carry the same path. A deleted image file therefore forces a
     * new download.
     */
    private boolean isAdChanged(AdModel adModel){
        boolean changed = true;

        String savedJson = AdPreferences.getString(getApplicationContext(), "KEY_IFENG_AD");
        if (!TextUtils.isEmpty(savedJson)) {
            AdModel savedAdModel = new Gson().fromJson(savedJson, AdModel.class);
            if (savedAdModel != null && !TextUtils.isEmpty(savedAdModel.getLocalPath()) && new File(savedAdModel.getLocalPath()).exists()) {
                adModel.setLocalPath(savedAdModel.getLocalPath());// 存下的带本地路径，比较时一并带上
                String currentJson = new Gson().toJson(adModel);
                // The comparison is on the full JSON text, so any field difference, such as a new
                // show time, counts as a change.
                changed = !savedJson.equals(currentJson);
            }
        }

        return changed;
    }

    /**
     * Reads the whole image into memory, replaces the single cached file, and then saves the ad
     * JSON with its local path. If the old file cannot be deleted, it returns without saving
     * anything. Any exception is printed, and the ad JSON is left as it was.
     */
    private void downloadAdImage(AdModel adModel, boolean sendBroadCast){
        // Every ad uses one fixed file name, so only one image is cached at a time.
        String adImagePath = getAdImagePath();
        HttpURLConnection connection;
        try {
            URL url = new URL(adModel.getDetailImage());
            // Opened directly instead of through openConfigured, with the same 15000 ms timeouts.
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            File adFile = new File(adImagePath);
            if (adFile.exists()) {
                if(!adFile.delete()){
                    return;
                }
            }
            RandomAccessFile rf = new RandomAccessFile(adFile, "rw");
            rf.write(bos.toByteArray());

            rf.close();
            bos.close();
            inputStream.close();
            connection.disconnect();
            // The path is set before serializing so that the stored JSON lets isAdChanged find the
            // file later.
            adModel.setLocalPath(adImagePath);
            saveAdJson(new Gson().toJson(adModel));
            // The saved broadcast is sent only after the JSON is stored, so a receiver that calls
            // getCurrentAdModel sees the new ad.
            if (sendBroadCast) {
                sendSavedBroadcast();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getAdImagePath(){
        return getAdCacheDir() + "/ifeng_ad.jpg";
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when
     * getExternalCacheDir returns null.
     */
    private String getAdCacheDir(){
        File cacheDir = getApplicationContext().getExternalCacheDir();
        return (cacheDir != null)? cacheDir.getPath() : getApplicationContext().getCacheDir().getPath();
    }

    private void saveAdJson(String adJson) {
        AdPreferences.putString(getApplicationContext(), "KEY_IFENG_AD", adJson);
    }

    /**
     * Returns null instead of throwing on malformed JSON. The callers treat null and an empty list
     * alike.
     */
    private List<AdModel> parseAdList(String adListJson) {
        Gson gson = new Gson();
        Type listType = new AdListTypeToken(this).getType();
        List<AdModel> models;
        try {
            models = gson.fromJson(adListJson, listType);
        } catch (Exception e) {
            models = null;
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Copies the whole body into a new byte array using pooled buffers. The finally block runs on
     * success and on failure: it consumes the entity, returns the read buffer to the pool and
     * closes the output stream.
     */
    private byte[] readEntity(HttpEntity entity) throws IOException {
        PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(bytePool, (int) entity.getContentLength());
        byte[] buffer = null;
        try {
            InputStream in = entity.getContent();
            // A null stream occurs when createEntity found neither a normal stream nor an error
            // stream.
            if (in == null) {
                throw new IOException("Server Error");
            }
            buffer = bytePool.takeBuffer(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                // ignored
            }
            bytePool.returnBuffer(buffer);
            bytes.close();
        }
    }

    /**
     * Configures a connection from a request.
     *
     * @param connection The URLConnection to perform the specified method on.
     * @param method     request method, "GET" or "POST"
     * @param postParam  body written for POST, may be null
     */
    private void configureMethod(HttpURLConnection connection, String method,
                                 byte[] postParam) throws IOException {

        // Methods other than GET and POST leave the connection's method unchanged. For POST, the
        // body is written here, so this call must come after all other connection settings.
        if ("GET".equals(method)) {
            // Not necessary to set the request method because connection defaults to GET but
            // being explicit here.
            connection.setRequestMethod("GET");

        } else if ("POST".equals(method)) {
            connection.setRequestMethod("POST");
            writeBody(connection, postParam);
        }
    }

    private void writeBody(HttpURLConnection connection, byte[] postParam) throws IOException {
// Prepare output. There is no need to set Content-Length explicitly,
        // since this field will be set by HttpURLConnection automatically.
        if (postParam != null) {
            // setDoOutput and the Content-Type header must be set before getOutputStream. A null
            // body sends a POST with neither a body nor this header.
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(postParam);
            out.close();
        }

    }


    /**
     * Copies the response headers of the given {@link HttpURLConnection} into the
     * {@link BasicHttpResponse}, keeping the first value of each header.
     */
    private void copyHeaders(HttpURLConnection connection, BasicHttpResponse response) {
        // HttpURLConnection lists the status line under a null key, which is skipped here.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
                response.addHeader(h);
            }
        }
    }

    /**
     * Initializes an {@link HttpEntity} from the given {@link HttpURLConnection}.
     *
     * @return an HttpEntity populated with data from <code>connection</code>.
     */
    private HttpEntity createEntity(HttpURLConnection connection) {
        InputStream inputStream = null;
        BasicHttpEntity entity = new BasicHttpEntity();
        try {
            // getInputStream throws for error statuses such as 404, so the error stream is read
            // instead. That stream can be null, which readEntity turns into an IOException.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        entity.setContent(inputStream);
        // getContentLength gives -1 when the server sends no length.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }


    private void sendSavedBroadcast(){
        sendBroadcast(new Intent("com.tortemex.fhdt.ad.ACTION_AD_SAVED"));
    }

    /**
     * Opens an {@link HttpURLConnection} with timeouts and caching settings applied.
     *
     * @return an open connection
     */
    private HttpURLConnection openConfigured(URL url) throws IOException {
        // Both timeouts are 15000 ms. Caches are off so every request reaches the server.
        HttpURLConnection connection = openUrl(url);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Opens an {@link HttpURLConnection} for the given URL.
     *
     * @return an open connection
     */
    private HttpURLConnection openUrl(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}

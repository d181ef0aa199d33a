/*
 * Sends a GET to a task's URL on a new thread. IFNetReqRunnable calls get(), then posts an
 * IFNetReqResult to a main-looper Handler, which passes the body, or null on any failure, to the
 * callback. Each call starts its own thread, so callbacks for several tasks can arrive in any
 * order.
 */
package com.tortemex.tools;

import android.os.Handler;
import android.os.Looper;

import com.tortemex.ifadvertsdk.IFAdvertTask;
import com.tortemex.params.IFInitParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 曝光地址的网络请求：后台线程 GET 任务地址，结果（失败为 null）在主线程回调
 */
public class IFNetReqAgent {

	public interface NetReqCallBack {
		void reqCallBack(Object result);
	}

	public void sendAsyncReq(IFInitParam initParam, IFAdvertTask task, NetReqCallBack callBack) {
		new Thread(new IFNetReqRunnable(initParam, task, callBack, new Handler(Looper.getMainLooper()))).start();
	}

	static String get(IFInitParam initParam, String taskUrl) {
		HttpURLConnection connection = null;
		try {
			// Spaces are escaped because java.net.URL does not encode them; other unsafe
			// characters pass through unchanged.
			connection = (HttpURLConnection) new URL(taskUrl.replace(" ", "%20")).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("User-Agent", initParam.proid + "/" + initParam.av + " (" + initParam.os + ")");
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares, and an HTTP error
			// status makes getInputStream throw, which yields null.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

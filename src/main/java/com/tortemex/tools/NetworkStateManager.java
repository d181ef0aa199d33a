/*
 * Lazily created singleton that answers connectivity queries from the active network; init() must
 * run before any query, since activeNetwork() dereferences the stored context.
 */
package com.tortemex.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态
 */
public class NetworkStateManager {
	private static NetworkStateManager instance;
	private Context context;

	public static synchronized NetworkStateManager instance() {
		if (instance == null) {
			instance = new NetworkStateManager();
		}
		return instance;
	}

	public void init(Context context) {
		// Keeping the application context avoids holding an Activity in the static singleton.
		this.context = context.getApplicationContext();
	}

	private NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = activeNetwork();
		// A network that exists but is still connecting counts as not connected.
		return info != null && info.isConnected();
	}

	/** ConnectivityManager 的网络类型，无网络时为 -1 */
	public int getConnectedType() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}

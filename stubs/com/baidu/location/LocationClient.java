/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves, and for the
 * location service behind it, which is not rebuilt: start() answers on the main thread with the
 * address this device is set to, the system properties baidu.location.province and
 * baidu.location.city, or with no location where they are unset.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				String province = System.getProperty("baidu.location.province");
				String city = System.getProperty("baidu.location.city");
				boolean withAddress = option != null && "all".equals(option.addrType);
				BDLocation location = province == null ? null
						: new BDLocation(withAddress ? province : null, withAddress ? city : null);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}

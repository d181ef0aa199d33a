/*
 * Bridges one Baidu location request to a LocationCallback. It turns the fix into a
 * province-and-city array and then stops the client.
 */
package com.tortemex.fhdt.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

class LocationReceiver implements BDLocationListener {

    final DeviceInfoUtil outer;

    final LocationCallback callback;

    final LocationClient client;

    LocationReceiver(
            DeviceInfoUtil outer,
            LocationCallback callback,
            LocationClient client) {
        this.outer = outer;
        this.callback = callback;
        this.client = client;
    }

    @Override
    public void onReceivePoi(BDLocation location) {
        // 空实现
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        String[] loc = null;
        // A null fix is reported as a null array rather than skipped, so callers must handle null.
        if (null != location) {
            loc = new String[]{location.getProvince(), location.getCity()};
        }
        callback.onLocationResult(loc);
        // Stopping the client right after delivery keeps it from running after the first result.
        client.stop();
    }

}

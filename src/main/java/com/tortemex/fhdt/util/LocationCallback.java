/*
 * Caller-side hooks for requestLocation: a start notice, then either province and city or null.
 */
package com.tortemex.fhdt.util;

public interface LocationCallback {

    /**
     * 开始定位。
     */
    public void onLocationStart();

    /**
     * 拿到定位结果后。
     *
     * @param location
     */
    public void onLocationResult(String[] location);

}

/*
 * Picks a push server address at random from a comma-separated list kept in SharedPreferences. The
 * list is re-resolved through DNS when it has never been stored or is more than a day old.
 * getServerIp calls getCachedIp, which may call refreshCache, which in turn uses
 * resolveHostAddresses. A built-in address list is used when nothing is cached.
 */
package com.tortemex.ipush.client.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") public final class ServerIpResolver {

    /**
     * Timestamps are stored as local-time text in this pattern and parsed back with the same
     * instance.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static String resolveHostAddresses(String host) throws UnknownHostException {
        StringBuffer hostAddressStrs = new StringBuffer();
        InetAddress[] addrs = InetAddress.getAllByName(host);
        if (addrs == null || addrs.length <= 0) {
            return "";
        }
        for (int i = 0; i < addrs.length; i++) {
            hostAddressStrs.append(addrs[i].getHostAddress());
            hostAddressStrs.append(",");
        }

        // Drops the trailing comma, so two addresses give "a,b" rather than "a,b,".
        hostAddressStrs.deleteCharAt(hostAddressStrs.length() - 1);

        return hostAddressStrs.toString();
    }

    public static String getServerIp(Context ctx, String host) {

        String cachedIp = getCachedIp(ctx, host);

        if (cachedIp == null || cachedIp.length() == 0) {
            // Fallback used when no non-empty list is stored under cachedIp2.
            cachedIp = "203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4,203.0.113.5";
        }

        String[] ips = cachedIp.split(",");
        if (ips != null && ips.length > 0) {
            return pickRandom(ips);
        }
        return null;
    }

    public static String pickRandom(String[] ips) {
        // Math.random() returns a value in [0,1), so the index runs from 0 to length - 1; with 5
        // entries, 0.93 * 5 = 4.65 truncates to 4.
        return ips[(int) (Math.random() * ips.length)];
    }

    /**
     * @param aContext the context is used to get a SharedPreferences object.
     * @param host the host name to resolve when the cache is missing or expired
     * @return the cached comma-separated ips, or null if none are cached
     */
    private static String getCachedIp(Context aContext, String host) {
        SharedPreferences sharedPrefs = aContext.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);

        String lastResolveStr = sharedPrefs.getString("lastResolve2", null);
        Date now = new Date();
        if (lastResolveStr != null) {
            Date lastResolve = null;
            try {
                lastResolve = dateFormat.parse(lastResolveStr);
                // The age is in seconds and maxInterval is 86400, one day. A cache written 90000
                // seconds ago is refreshed, while one written 3600 seconds ago is reused.
                long interval = (now.getTime() - lastResolve.getTime()) / 1000;
                int maxInterval = 60 * 60 * 24;
                if (interval > maxInterval) {
                    Log.d("ServerIpResolveHelper", "Cached ip expired, resolve");
                    refreshCache(sharedPrefs, now, host);
                }
            } catch (ParseException e) {
                // An unparseable timestamp is logged, and the existing cache is returned without a
                // refresh.
                Log.e("ServerIpResolveHelper", "ParseException." + e.getMessage());
            }
        } else {
            // the 1st time, need to resolve dns first
            Log.d("ServerIpResolveHelper", "Resolve for the 1st time");
            refreshCache(sharedPrefs, now, host);
        }
        // Read after any refresh, so a successful lookup is returned right away. After a failed
        // lookup this returns whatever was stored before, possibly null.
        return sharedPrefs.getString("cachedIp2", null);
    }

    private static void refreshCache(SharedPreferences sharedPrefs, Date now, String host) {
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putString("lastResolve2", dateFormat.format(now));

        String ip;
        try {
            ip = resolveHostAddresses(host);
            if (ip != null) {
                prefsEditor.putString("cachedIp2", ip);
            }
            // The timestamp is committed together with the addresses, so a lookup failure saves
            // nothing and the next call tries again.
            prefsEditor.commit();
        } catch (UnknownHostException e) {
            Log.e("ServerIpResolveHelper", "UnknownHost(nslookup)." + e.getMessage());
        }
    }
}

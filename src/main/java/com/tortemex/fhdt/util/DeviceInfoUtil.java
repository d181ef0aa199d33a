/*
 * Gathers device and environment facts from a lazily created singleton: a persistent device id, an
 * asynchronous province and city lookup through the Baidu location client, the SIM operator code,
 * the network kind and a timestamp string. getDeviceId checks the stored id first, then falls back
 * to the telephony id and finally to a random UUID. It saves whichever id it settles on, so later
 * calls reuse it. requestLocation passes each result to a LocationReceiver, which forwards it to
 * the caller's LocationCallback and stops the client. Static helpers format file sizes in GB and
 * measure bitmap memory.
 */
package com.tortemex.fhdt.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 系统信息辅助工具类
 */
public class DeviceInfoUtil {

    private static DeviceInfoUtil instance;

    public static DeviceInfoUtil getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoUtil.class) {
                if (instance == null) {
                    instance = new DeviceInfoUtil();
                }
            }
        }
        return instance;
    }

    private DeviceInfoUtil() {
    }

    private boolean isValidDeviceId(String deviceId) {
        // Rejects null or empty ids, ids shorter than 8 characters, ids made of one repeated
        // character (the regex class holds only the first character, so "00000000" fails) and any
        // id containing 123456789; a 36-character UUID passes the length and repeated-character
        // tests.
        boolean invalid = TextUtils.isEmpty(deviceId)
                || deviceId.length() < 8
                || deviceId.matches("^[" + deviceId.substring(0, 1) + "]+$")
                || deviceId.contains("123456789");

        return !invalid;
    }

    /**
     * 获取设备ID, 经过如下步骤:
     * <p/>
     * 1. 从preference中获取之前保存的设备ID，如果有效，直接返回
     * 2. 调用android api获取设备ID，如果有效，保存至preference中并返回
     * 3. 否则生成一个UUID作为设备id, 保存至preference中并返回
     *
     * @return 设备ID
     */
    public String getDeviceId() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        String deviceId = helper.getString("deviceid");
        // An invalid stored value is blanked so the branch below replaces it.
        if (!isValidDeviceId(deviceId)) {
            deviceId = "";
        }
        if (TextUtils.isEmpty(deviceId)) {
            TelephonyManager tm = (TelephonyManager) FMApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (null == tm) {
                deviceId = generateUuid();
            } else {
                try {
                    // getDeviceId can throw, for example SecurityException when the phone-state
                    // permission is missing, or it can return null; both cases end in a UUID.
                    deviceId = tm.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                    deviceId = generateUuid();
                } finally {
                    // The finally block re-checks whatever the try or catch produced, so a null or
                    // junk telephony id is also replaced by a UUID.
                    if (!isValidDeviceId(deviceId)) {
                        deviceId = generateUuid();
                    }
                }
            }
            // The id is written only when a new one was chosen, which keeps the value stable
            // across calls and restarts.
            helper.putString("deviceid", deviceId);
        }
        return deviceId;
    }

    private String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public void requestLocation(final LocationCallback callback) {
        LocationClient locationClient = new LocationClient(FMApplication.getInstance());
        LocationClientOption option = new LocationClientOption();
        option.setAddrType("all");
        locationClient.setLocOption(option);
        // Each call creates a fresh client, and the receiver keeps a reference to it so it can
        // stop the client once a result arrives.
        locationClient.registerLocationListener(new LocationReceiver(this, callback, locationClient));
        // onLocationStart runs synchronously before start, so the caller sees it before any
        // result.
        callback.onLocationStart();
        locationClient.start();
    }

    public String getSimOperatorName() {
        TelephonyManager tm = (TelephonyManager) FMApplication.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        if (null != tm) {
            // getSimOperator returns the numeric operator code, not a display name; an empty or
            // missing value gives the literal "unknow".
            String operator = tm.getSimOperator();
            if (!TextUtils.isEmpty(operator)) {
                return operator;
            }
        }
        return "unknow";
    }

    public int getNetworkType() {
        int type = 0; // 0：未知网络或无网络 1：wifi 2：移动网络
        ConnectivityManager cm = (ConnectivityManager) FMApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null != info) {
                int networkType = info.getType();
                // Network types other than mobile and wifi, such as ethernet, leave the result at
                // 0.
                switch (networkType) {
                    case ConnectivityManager.TYPE_MOBILE:
                        type = 2;
                        break;

                    case ConnectivityManager.TYPE_WIFI:
                        type = 1;
                        break;

                    default:
                        // 不处理
                        break;
                }
            }
        }
        return type;
    }

    public String getCurrentDateTime() {
        // The literal + joins date and time with no space, and a new formatter is built on each
        // call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss", Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * 格式化文件大小。
     *
     * @param size
     * @return 格式化为GB的值。
     */
    public static String formatFileSize(long size) {
        String fileDes;
        // Negative sizes come back as the plain number with no GB suffix.
        if (size < 0) {// 异常
            fileDes = size + "";
            return fileDes;
        }
        // Long division by 2^30 yields three decimal digits: each step multiplies the remainder by
        // 10 to get the next digit. For 134217728 bytes the digits are 1, 2 and 5, giving "0.125",
        // which rounds half-up to "0.13GB".
        long restSize = size % (1 << 30);
        long firstSize = restSize * 10;

        long secondSize = firstSize % (1 << 30);
        long thirdSize = secondSize * 10;

        long fourthSize = thirdSize % (1 << 30);

        String data = (size / (1 << 30)) + "."
                + (restSize * 10 / (1 << 30))
                + (secondSize * 10 / (1 << 30))
                + (fourthSize * 10 / (1 << 30));

        BigDecimal bd = new BigDecimal(data);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP); // 保留两位小数，四舍五入。
        return String.format("%sGB", bd.toString());
    }

    /**
     * 格式化数字, 应用场景：播放量超过10000时需要用单位"万"表示时使用
     * <p/>
     * 例如：
     * <p/>
     * 20256 -> 2.0万
     * <p/>
     * 25623 -> 2.5万
     *
     * @param count
     * @return
     */
    public String formatCount(int count) {
        String result;
        if (count >= 10000) {
            // The decimal digit is truncated, not rounded: 29999 gives 2.9万 and 10000 gives 1.0万;
            // negative counts fall through to the plain number.
            result = String.valueOf(count / 10000) + "." + String.valueOf(count % 10000 * 10 / 10000)
                    + "万";
        } else {
            result = String.valueOf(count);
        }
        return result;
    }

    /**
     * 获取系统中图片bitmap的大小
     *
     * @param bitmap
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(Bitmap bitmap) {
        // getAllocationByteCount counts the whole backing buffer, which can exceed the pixel data
        // when a bitmap reuses a larger allocation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    //API 19
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) { //API 12
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}

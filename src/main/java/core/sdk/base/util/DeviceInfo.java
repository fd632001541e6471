/*
 * Static readers for device facts, each reaching the application through Utils.getApp or
 * AppContextHolder unless the caller passes a Context. The identifier reads the system may refuse
 * catch the exception and return "". Most results are Strings, while getOpenTime,
 * getScreenLuminance, hasSim and isRooted return numbers or booleans the caller must convert. Only
 * getIdfv writes state, to its own "sdk_device" preferences file.
 */
package core.sdk.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * The phone's facts, read from the device. Where the system refuses an id, the answer is "".
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {
    /** When the SDK was first loaded in this process, in seconds. */
    private static final long OPEN_TIME = System.currentTimeMillis() / 1000;

    private static Context app() {
        return Utils.getApp();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Reads ANDROID_ID; a null from the settings provider becomes "".
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContextHolder.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei() {
        try {
            // A SecurityException thrown without the phone-state permission is caught and gives
            // "".
            String imei = telephony().getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** An id of this install, made once and kept in the app's preferences. */
    public static String getIdfv() {
        // The first call stores a random UUID, and later calls return the same value until the
        // app's data is cleared.
        SharedPreferences prefs = app().getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
        String idfv = prefs.getString("idfv", null);
        if (idfv == null) {
            idfv = UUID.randomUUID().toString();
            prefs.edit().putString("idfv", idfv).apply();
        }
        return idfv;
    }

    public static String getMac(Context context) {
        try {
            // The WifiManager is taken from the application context, not from the Context passed
            // in.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** The first IPv4 address of this device that is not a loopback one. */
    public static String getIp() {
        try {
            // Walks interfaces and addresses in the order the system lists them and stops at the
            // first non-loopback IPv4 address. A device with only IPv6 gets "", and so does any
            // exception during the walk.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOs() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Width and height in pixels, as "1080*2340". */
    public static String getScreen() {
        // widthPixels and heightPixels follow the current orientation, so a phone in landscape
        // reports the larger number first.
        DisplayMetrics dm = AppContextHolder.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** "wifi", "mobile", or "none" without a connection. */
    public static String getNet() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null with no network. Any connected type other than TYPE_WIFI,
        // such as ethernet, is reported as "mobile".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getImsi() {
        try {
            // Follows the same rule as getImei: a refusal gives "".
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserAgent(Context context) {
        try {
            // When the system WebView cannot provide its user agent and throws, the JVM's
            // http.agent property is used, or "" if that is unset too.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    /** Total bytes of the data partition. */
    public static String getDiskSpace() {
        // This is the partition's capacity, not its free space, returned as a decimal string.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getTotalBytes());
    }

    // Seconds since the epoch, taken once when the class loads, so every call in the process
    // returns the same value.
    public static long getOpenTime() {
        return OPEN_TIME;
    }

    /** The screen brightness setting, 0 to 255, or -1 where it can't be read. */
    public static int getScreenLuminance() {
        // The -1 default is returned when the setting is missing.
        return Settings.System.getInt(AppContextHolder.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static boolean hasSim() {
        // Only SIM_STATE_READY counts, so a locked or absent card gives false.
        return telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Whether a su binary is in one of the usual places, or the build is signed with test keys. */
    public static boolean isRooted() {
        // These are a fixed list of su locations plus a Superuser APK; the first path that exists
        // answers true.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // Build.TAGS is checked for null before contains is called on it.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static String getAppVersion() {
        try {
            // versionName can itself be null; a failed lookup gives "".
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Serves device facts to the Lua side from one shared instance. setActivity must run before any
 * method that reads through the activity: telephony, MCC/MNC and resolution. The model, system
 * name, IMSI and network state come from Build or DeviceInfo and need no activity. The network
 * state is turned into a NetworkStatus, and its number is what Lua receives.
 */
package org.GarreRen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import core.sdk.base.util.DeviceInfo;

/**
 * The device's facts for the Lua side, read through the game's activity.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceUtility {
    // Created eagerly with the class, so getInstance never returns null. The activity stays null
    // until setActivity is called.
    private static final DeviceUtility instance = new DeviceUtility();
    private Activity activity;

    /** The network the device is on; getValue is the number Lua gets. */
    public enum NetworkStatus {
        none(0), wifi(1), mobile(2);

        private final int value;

        NetworkStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static DeviceUtility getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    // Throws NullPointerException if called before setActivity, as getMCC, getMNC and
    // getResolution also do.
    private TelephonyManager telephony() {
        return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getPhoneNumber() {
        return telephony().getLine1Number();
    }

    public String getIMEI() {
        return telephony().getImei();
    }

    /** The subscriber id, "" where the system refuses it. */
    public String getIMSI() {
        return DeviceInfo.getImsi();
    }

    public String getModel() {
        return Build.MODEL;
    }

    // Configuration reports 0 when the mobile country code is undefined, for example when there is
    // no SIM; getMNC follows the same rule.
    public int getMCC() {
        return activity.getResources().getConfiguration().mcc;
    }

    public int getMNC() {
        return activity.getResources().getConfiguration().mnc;
    }

    // DeviceInfo.getNet must return exactly none, wifi or mobile, because Enum.valueOf throws
    // IllegalArgumentException for any other name.
    public NetworkStatus getNetworkStatus() {
        return NetworkStatus.valueOf(DeviceInfo.getNet());
    }

    /** Width and height, in pixels, of the activity's display. */
    public int[] getResolution() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, system bars included, so the size can exceed
        // the area the app can actually draw in.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public String getSystemName() {
        return "Android " + Build.VERSION.RELEASE;
    }
}

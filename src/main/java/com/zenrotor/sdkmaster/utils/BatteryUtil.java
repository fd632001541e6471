/*
 * Eager singleton that reads the charging state from the sticky battery broadcast.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtil {
    private static final BatteryUtil instance = new BatteryUtil();

    public static BatteryUtil getInstance() {
        return instance;
    }

    /**
     * Whether the last battery broadcast says the phone is plugged in.
     */
    public boolean getChargeState(Context context) {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED only returns its last
        // Intent and subscribes to nothing. EXTRA_PLUGGED is 0 on battery power, so any nonzero
        // source counts as charging; with no broadcast yet, the answer is false.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}

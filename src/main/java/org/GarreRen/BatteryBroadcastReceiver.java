/*
 * Keeps the latest battery percentage in a static field that getBatteryLevel reads. The field
 * stays 0 until a registered instance receives its first battery broadcast.
 */
package org.GarreRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, in percent, from each ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryBroadcastReceiver extends BroadcastReceiver {
    private static int batteryLevel = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (scale > 0) {
                // Converts level to a percentage with integer division, so level 45 on scale 50
                // gives 90 and 33 on 200 gives 16. A scale of 0 keeps the old value, so there is
                // no division by zero.
                batteryLevel = level * 100 / scale;
            }
        }
    }

    public static int getBatteryLevel() {
        return batteryLevel;
    }
}

/*
 * Tells whether a package is installed by asking PackageManager for its info.
 */
package com.privovo.gm.masterlib;

import android.content.Context;
import android.content.pm.PackageManager;

public class PlatformUtil {

    /**
     * Whether the package is installed on this device.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; only whether the lookup succeeds matters, and
            // NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
